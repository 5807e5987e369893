/*
 * Drives a full data refresh as soon as its view is created. It stores 2 under
 * CnfCh_IndexSelectedSis, opens a blocking progress dialog and starts the first load task. Each
 * task hands its answer to a store method here, which writes rows into the
 * AUTHENTICATION_FILE_NAME preferences and then starts the next task. The records use ¡ between
 * fields and end with ;;. The updated flag and the saved context are shared by every stage, so an
 * error in an early stage still suppresses the final success toast.
 */
package com.ixlavex.gvpmobile;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

/**
 * "ACTUALIZAR": reloads the products, the promotions and the balances and stores them as the login
 * does. The tasks run one after the other: SistemaProductsLoadTask, SistemaPromotionsLoadTask,
 * QueryBalanceTask, and the last one dismisses the progress dialog.
 */
public final class SystemUpdateFragment extends Fragment {
	String userName, password;
	Integer clientNumber, accountNumber;
	/**
	 * cachedResult carries the products answer and cachedResponse the promotions answer from the
	 * background thread to the UI thread.
	 */
	Object cachedResult, cachedResponse;
	ProgressDialog progressDialog;
	// Cleared by a missing or refused reply: "Datos actualizados." shows only when all went through.
	boolean updated = true;
	// Set in onCreateView. A rotation replaces this fragment while its tasks may still run on it, and
	// then getActivity() is null.
	Context context;

	// A reply is refused when a row carries a codigoRta other than "0", as LoginActivity's saves read it.
	static boolean refused(ArrayList list) {
		// list must be non-null and hold only Maps. For example, rows {codigoRta=0} and
		// {descripcion=X} are not refused, but adding {codigoRta=5} makes the list refused.
		for (Object row : list) {
			if (((Map) row).get("codigoRta") != null && !((Map) row).get("codigoRta").toString().equals("0")) return true;
		}
		return false;
	}

	// Stores the consultaProductos rows under the keys LoginActivity.saveProducts writes, then asks
	// for the promotions. A null or refused list shows the products error, keeps the stored lists
	// and the update goes on.
	void storeProducts(ArrayList list) {
		if (list == null || refused(list)) {
			updated = false;
			new AlertDialog.Builder(getActivity() != null ? getActivity() : context).setMessage("Se ha producido un error al consultar los productos. Por favor, intente nuevamente.")
					.setTitle("Error").setNegativeButton(R.string.ok, null).create().show();
		} else {
			String recarga = "", pines = "", servicios = "", empresas = "", gral = "", ctaCte = "", productos = "";
			for (Object row : list) {
				Map map = (Map) row;
				// Status rows, those that have a codigoRta, are skipped, so only product rows are
				// written.
				if (map.get("codigoRta") != null) continue;
				String descripcion = map.get("descripcion").toString(), tipo = map.get("tipo").toString();
				// A row with descripcion X, codigo 10, tipo 4 and no observaciones adds
				// "X¡10¡4¡;;".
				productos = productos + descripcion + "\u00a1" + map.get("codigo") + "\u00a1" + tipo + "\u00a1" + (map.get("observaciones") != null ? map.get("observaciones") : "") + ";;";
				// Types 1 to 3 go to recarga with company and type, 4 goes to pines with company
				// and price, and 6 goes to servicios by name only.
				if (tipo.equals("1") || tipo.equals("2") || tipo.equals("3")) recarga = recarga + descripcion + "\u00a1" + map.get("empresa") + "\u00a1" + tipo + ";;";
				else if (tipo.equals("4")) pines = pines + descripcion + "\u00a1" + map.get("empresa") + "\u00a1" + map.get("precio") + ";;";
				else if (tipo.equals("6")) servicios = servicios + descripcion + ";;";
				// This split is separate from the chain above: ctaCte takes type 7 and gral every
				// other type, so a type 4 row lands in both pines and gral. In the company check
				// below, the ;; wrapping matches whole names, so with empresas "AB;;" the company
				// "A" is still added.
				if (tipo.equals("7")) ctaCte = ctaCte + descripcion + ";;";
				else gral = gral + descripcion + ";;";
				// Each PIN company is listed once.
				if (tipo.equals("4") && !(";;" + empresas).contains(";;" + map.get("empresa") + ";;")) empresas = empresas + map.get("empresa") + ";;";
			}
			(getActivity() != null ? getActivity() : context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit().putString("Productos_Recarga", recarga)
					.putString("Productos_Pines", pines).putString("Productos_Servicios", servicios).putString("Productos", productos)
					.putString("Productos_Gral", gral).putString("Empresas", empresas).putString("Productos_CtaCte", ctaCte).commit();
		}
		// This runs whether or not the products were stored, so one failed stage does not stop the
		// rest.
		new SistemaPromotionsLoadTask(this, (byte) 0).execute("");
	}

	// Stores the consultaNoticias rows as "Productos_Promo" (empresa¡asunto¡observaciones;;), as
	// LoginActivity.savePromotions does, then asks for the balances. A refused list shows the
	// promotions error and keeps the stored ones.
	void storePromotions(ArrayList list) {
		// list is never null here, because SistemaPromotionsLoadTask handles null itself.
		if (refused(list)) {
			updated = false;
			new AlertDialog.Builder(getActivity() != null ? getActivity() : context).setMessage("Se ha producido un error al consultar las promociones. Por favor, intente nuevamente.")
					.setTitle("Error").setNegativeButton(R.string.ok, null).create().show();
		} else {
			String promociones = "";
			for (Object row : list) {
				Map map = (Map) row;
				if (map.get("codigoRta") != null) continue;
				// A missing observaciones is written as the text "null".
				promociones = promociones + map.get("empresa") + "\u00a1" + map.get("asunto") + "\u00a1" + map.get("observaciones") + ";;";
			}
			(getActivity() != null ? getActivity() : context).getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit().putString("Productos_Promo", promociones).commit();
		}
		// This also runs after a refused promotions list.
		new QueryBalanceTask(this, (byte) 0).execute("");
	}

	// Stores the balances and refreshes the action bar through MainActivity, which shows the balance
	// error for a refused row and stores none from it.
	void storeBalances(ArrayList list) {
		// The activity or saved context must be a MainActivity, or the cast throws.
		MainActivity.updateBalances((MainActivity) (getActivity() != null ? getActivity() : context), list);
		// The balances are checked again here because updated reflects only the first two stages.
		if (updated && !refused(list)) Toast.makeText(getActivity() != null ? getActivity() : context, "Datos actualizados.", Toast.LENGTH_LONG).show();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.sistema_actualizar_fragment, container, false);
		// Saved before any task starts, so the tasks and store methods still have a Context if
		// getActivity() later returns null.
		context = getActivity();
		SharedPreferences prefs = getActivity().getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND);
		userName = prefs.getString("Auth_Usuario", "");
		password = prefs.getString("Auth_Clave", "");
		clientNumber = prefs.getInt("Auth_Cliente", 0);
		accountNumber = prefs.getInt("Auth_Cuenta", 0);
		prefs.edit().putInt("CnfCh_IndexSelectedSis", 2).commit();

		// It is not cancelable and stays open until the chain dismisses it.
		progressDialog = ProgressDialog.show(getActivity(), "Por favor espere", "Actualizando datos", true, false);
		new SistemaProductsLoadTask(this, (byte) 0).execute("");
		return view;
	}
}
