/*
 * Return button in the deposit list footer: replaces whatever is in containerV with a new
 * DepositQueryFragment.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;

final class ReturnClickListener implements View.OnClickListener
{

    final DepositsFragment fragment;

    ReturnClickListener(DepositsFragment fragmentVal)
    {
        fragment = fragmentVal;
    }

    @Override
    public final void onClick(View v)
    {
        // The local named fragment shadows the field, hence this.fragment below; the stored
        // context is used as an Activity when no manager is attached.
        Fragment fragment = new DepositQueryFragment();
        FragmentManager fragmentManager;
        if ( this.fragment.getFragmentManager() != null)
            fragmentManager = this.fragment.getFragmentManager();
        else
            fragmentManager = ((Activity) this.fragment.context).getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.containerV, fragment).commit();
    }
}
