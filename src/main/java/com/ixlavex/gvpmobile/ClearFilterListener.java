/*
 * Checks rdbTodos and empties the name field. Nothing is stored in preferences until accept is
 * pressed.
 */
package com.ixlavex.gvpmobile;

import android.view.View;

final class ClearFilterListener implements View.OnClickListener{
	
	final AccountFilterFragment fragment;
	
	ClearFilterListener(AccountFilterFragment fragment){		
		this.fragment = fragment;		
	}
	
	public final void onClick(View v) {
		fragment.typeGroup.check(R.id.rdbTodos);
		fragment.nameInput.setText("");
	}

}
