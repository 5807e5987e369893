/*
 * Shows the main menu screen and keeps the session's balances and idle timer. onCreate loads the
 * stored login and balance values from the "AUTHENTICATION_FILE_NAME" preferences, starts a
 * single-thread scheduler that runs StartAuthTaskRunnable every 60 seconds, and puts a
 * MenuFragment in R.id.container. updateBalances writes the three balance keys and invalidates the
 * options menu, so onCreateOptionsMenu reads them back into the fields that the balance dialog
 * formats. Each touch goes through dispatchTouchEvent, which ends the session after six idle
 * hours. clearSessionData, session expiry and onDestroy all call shutdown on the same scheduler.
 */
package com.ixlavex.gvpmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Clase principal que contiene el menu principal. Contiene fragmentos.
 */
public class MainActivity extends Activity {
    String userName;
    String password;
    Integer accountNumber;
    private String saldoVirtual;
    private String saldoSube;
    private String saldoCobro;
    String timePattern = "HH:mm";
    SimpleDateFormat timeFormat = new SimpleDateFormat(timePattern);
    ScheduledExecutorService scheduler;
    long lastUpdate = 0;
    Handler handler = new Handler();
    Runnable sessionChecker = new ClockUpdater(this);
    Calendar calendar;
    Integer clientId;
    ProgressDialog progressDialog;
    Object balanceResult;
    Object pendingResult;
    /**
     * Epoch milliseconds of the last accepted touch. onCreate sets it and dispatchTouchEvent
     * compares against it and refreshes it.
     */
    private long lastActivityTime;

    // Guarda los saldos recibidos por producto y refresca el menu
    static void updateBalances(MainActivity activity, ArrayList list) {
        // A null list changes nothing and does not refresh the menu.
        if (list != null) {
            Iterator iterator = list.iterator();
            SharedPreferences.Editor editor = activity.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_APPEND).edit();
            while (iterator.hasNext()) {
                Map map = (Map) iterator.next();
                // An entry that carries codigoRta is a status entry, not a balance. Any code other
                // than "0" shows an error dialog, and the entry is skipped either way.
                if (map.get("codigoRta") != null) {
                    if (!map.get("codigoRta").toString().equals("0")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("Se ha producido un error al consultar el saldo.").setTitle("Error");
                        builder.setNegativeButton(R.string.ok, new MainNeutralListener(activity));
                        builder.create().show();
                    }
                    continue;
                }
                // El saldo llega en centavos
                Double saldo = Double.valueOf(map.get("saldo").toString()) / 100.0;
                // Products 413 and 3297 each have their own key. Every other product falls through
                // to Saldo_Cobro, so when several such entries arrive, the last one written is
                // kept.
                if (map.get("producto").toString().equals("413")) {
                    editor.putString("Saldo_Virtual", saldo.toString());
                    continue;
                }
                if (map.get("producto").toString().equals("3297")) {
                    editor.putString("Saldo_Sube", saldo.toString());
                    continue;
                }
                editor.putString("Saldo_Cobro", saldo.toString());
            }
            // commit writes synchronously before invalidateOptionsMenu makes the framework rebuild
            // the menu, so onCreateOptionsMenu reads the new values.
            editor.commit();
            activity.invalidateOptionsMenu();
        }
    }

    // Borra los saldos y productos guardados y detiene la tarea periodica
    static void clearSessionData(MainActivity activity) {
        // Only balances and cached lists are removed. The Auth_* login keys stay in the file.
        SharedPreferences.Editor editor = activity.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE).edit();
        editor.remove("Saldo_Virtual");
        editor.remove("Saldo_Sube");
        editor.remove("Saldo_Cobro");
        editor.remove("Productos_Recarga");
        editor.remove("Productos_Codigo");
        editor.remove("Productos_Documento");
        editor.remove("Productos_Pines");
        editor.remove("Productos_Sube");
        editor.remove("Productos_Servicios");
        editor.remove("Empresas");
        editor.remove("Productos_Gral");
        editor.remove("Cuentas_Bancarias");
        editor.remove("Tarjetas_Bancarias");
        editor.commit();
        // No further StartAuthTaskRunnable runs are started. The scheduler is created only in
        // onCreate, so nothing in this activity restarts it.
        activity.scheduler.shutdown();
    }

    // Pide confirmacion antes de salir de la plataforma
    static void confirmExit(MainActivity activity) {
        // "No" goes to MainDismissListener and "Si" goes to LogoutListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Desea salir de la plataforma?").setTitle("Confirme");
        builder.setNegativeButton(R.string.no, new MainDismissListener(activity));
        builder.setPositiveButton(R.string.si, new LogoutListener(activity));
        builder.create().show();
    }

    // Muestra el progreso y lanza la consulta de saldo
    static void requestBalance(MainActivity activity) {
        // The progress dialog is indeterminate and cannot be cancelled by the user. It is kept in
        // progressDialog on the activity.
        activity.progressDialog = ProgressDialog.show(activity, "Por favor espere", "", true, false);
        new BalanceQueryTask(activity, (byte) 0).execute("");
    }

    // Crea el objeto MainActivity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Starting the idle clock here means the six-hour limit counts from creation until the
        // first touch.
        lastActivityTime = new Date().getTime();
        SharedPreferences prefs = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

        // Carga los parámetros en la memoria
        userName = prefs.getString("Auth_Usuario", "");
        accountNumber = prefs.getInt("Auth_Cuenta", 0);
        password = prefs.getString("Auth_Clave", "");
        clientId = prefs.getInt("Auth_Cliente", 0);
        saldoVirtual = prefs.getString("Saldo_Virtual", "");
        saldoSube = prefs.getString("Saldo_Sube", "");
        saldoCobro = prefs.getString("Saldo_Cobro", "");
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // The first run is immediate, then each run starts 60 seconds after the previous one ends,
        // on the scheduler's own thread. clearSessionData, session expiry and onDestroy shut it down.
        scheduler.scheduleWithFixedDelay(new StartAuthTaskRunnable(this), 0, 60, TimeUnit.SECONDS);
        // The home/up button is turned off, so only menu items and Back navigate from here.
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(false);
        calendar = Calendar.getInstance();
        MenuFragment mf = new MenuFragment();
        // onBackPressed performs the same replacement to return to the menu.
        getFragmentManager().beginTransaction().replace(R.id.container, mf).commit();
    }

    // Infla el menu y actualiza los titulos y el icono del usuario
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SharedPreferences prefs = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
        getMenuInflater().inflate(R.menu.main, menu);
        // Saldo_Virtual defaults to "" so onOptionsItemSelected can tell that no balance has been
        // stored yet.
        saldoVirtual = prefs.getString("Saldo_Virtual", "");
        // A balance the last reply left out reads as zero, so the detail dialog can parse it.
        saldoSube = prefs.getString("Saldo_Sube", "0");
        saldoCobro = prefs.getString("Saldo_Cobro", "0");
        calendar = Calendar.getInstance();
        // The code relies on the order in R.menu.main: item 0 is the balance entry and item 1 is
        // the user entry.
        menu.getItem(1).setTitle(" " + userName);
        menu.getItem(0).setTitle(" SALDOS");

        // Any role other than "DIST", including a missing one, gets the pdv icon.
        if (prefs.getString("Auth_Rol", "") != null && prefs.getString("Auth_Rol", "").equals("DIST")) {
            menu.getItem(1).setIcon(R.drawable.icono_dist_28x28);

        } else {
            menu.getItem(1).setIcon(R.drawable.icono_pdv_28x28);
        }

        showTitle();
        return true;
    }

    /**
     * Muestra el titulo en la barra de accion
     */
    public final void showTitle() {
        getActionBar().setDisplayShowTitleEnabled(true);
    }

    // Acá se configuran los eventos de los botones. Se usan dialogos para los cuadros de Cuenta y Saldos
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean itemProcessed = true;
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        switch (item.getItemId()) {
            case R.id.itSaldo:
                SharedPreferences prefs = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);

                // When no virtual balance is stored, all three lines show 0,00. Otherwise the
                // fields last loaded by onCreateOptionsMenu are parsed.
                if (prefs.getString("Saldo_Virtual", "").equals("")) {
                    SharedPreferences prefsCurrent = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
                    saldoVirtual = prefsCurrent.getString("Saldo_Virtual", "");
                    saldoSube = prefsCurrent.getString("Saldo_Sube", "");
                    saldoCobro = prefsCurrent.getString("Saldo_Cobro", "");
                    // Locale.GERMAN uses dots for grouping and a comma for decimals, so 1234.5 is
                    // shown as "1.234,50".
                    builder.setMessage("Virtual:\t$" + String.format(Locale.GERMAN, "%1$,.2f", 0.00) + "\nSUBE:\t$" + String.format(Locale.GERMAN, "%1$,.2f", 0.00) + "\nCobro Facturas:\t" + "$" + String.format(Locale.GERMAN, "%1$,.2f", 0.00)).setTitle("Detalle de Saldos");
                } else {
                    builder.setMessage("Virtual:\t$" + String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(saldoVirtual)) + "\nSUBE:\t$" + String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(saldoSube)) + "\nCobro Facturas:\t" + "$" + String.format(Locale.GERMAN, "%1$,.2f", Double.valueOf(saldoCobro))).setTitle("Detalle de Saldos");
                }

                // Three buttons: one requests a balance through ShowTesoreriaListener, one
                // refreshes through LoadAuthPrefsListener, and one closes.
                builder.setPositiveButton(R.string.solicitar_saldo, new ShowTesoreriaListener(this));
                builder.setNeutralButton(R.string.actualizar_saldo, new LoadAuthPrefsListener(this));
                builder.setNegativeButton(R.string.cerrar, new MainCancelListener(this));
                final AlertDialog dlg = builder.create();
                dlg.show();
                break;

            case R.id.itUsuario:
                SharedPreferences pref = getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE);
                // The user name and account are read again so the dialog shows the stored values.
                // The account line is built as account, underscore, user name.
                userName = pref.getString("Auth_Usuario", "");
                accountNumber = pref.getInt("Auth_Cuenta", 0);
                builder.setMessage("Cuenta: " + accountNumber + "_" + userName + "\nUsuario: " + userName).setTitle("Datos de Cuenta y Usuario");
                builder.setNegativeButton(R.string.cerrar, new MainNoopListener(this));
                builder.setPositiveButton(R.string.salir, new MainExitListener(this));

                AlertDialog dialog = builder.create();
                // The listener receives the dialog itself so it can act on it once the dialog is
                // shown.
                dialog.setOnShowListener(new DialogShowListener(this, dialog));
                dialog.show();
                break;

            default:
                itemProcessed = super.onOptionsItemSelected(item);
                break;
        }

        return itemProcessed;
    }

    // Vence la sesión tras seis horas sin actividad y vuelve al ingreso
    public boolean dispatchTouchEvent(MotionEvent ev) {
        long atime = new Date().getTime();

        // The limit is 6 * 3600 * 1000 = 21,600,000 ms, which fits in an int. For example, a last
        // touch at 08:00 and a new touch at 14:01 ends the session.
        if (lastActivityTime > 0 && atime - lastActivityTime > 6 * 3600 * 1000) {
            scheduler.shutdown();
            Intent i = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(i);
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setMessage("Se ha vencido la sesión. Por favor, vuelva a ingresar.").setTitle("Error");
            builder.setNegativeButton(R.string.ok, new MainIgnoreListener(this));
            final AlertDialog dlg = builder.create();
            dlg.show();
            // Returning false without calling super keeps this touch from reaching any view.
            return false;
        }
        // Only a touch that passes the check refreshes the idle clock.
        lastActivityTime = new Date().getTime();
        return super.dispatchTouchEvent(ev);
    }

    // Cuando se aprieta el boton Atras, vuelve a cargar el menu desde el principio.
    public void onBackPressed() {
        // super is not called, so Back never closes this activity. It only swaps a new
        // MenuFragment into the container.
        MenuFragment mf = new MenuFragment();
        getFragmentManager().beginTransaction().replace(R.id.container, mf).commit();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        return super.onPrepareOptionsMenu(menu);
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        // Stops the periodic task before the activity is destroyed so it does not keep running for
        // a dead screen.
        scheduler.shutdown();
        super.onDestroy();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
