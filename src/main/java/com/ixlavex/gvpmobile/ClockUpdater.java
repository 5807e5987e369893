/*
 * Runnable that shows the current time in a long toast, formatted with the activity's timeFormat,
 * and then reschedules itself on the activity's handler.
 */
package com.ixlavex.gvpmobile;

import android.widget.Toast;

import java.util.Calendar;

final class ClockUpdater implements Runnable 
{
    ClockUpdater(MainActivity mainActivity) 
    {
        this.activity = mainActivity;
    }
    
    final MainActivity activity;
    
    public final void run() 
    {
        
    	// Hora actual
        long milliCur = System.currentTimeMillis();
        
        // Hora de ultimo despliegue
        long milliUpd = activity.lastUpdate;
        
        // Mostrar hora actual
        activity.calendar = Calendar.getInstance();
        Toast.makeText(activity.getApplicationContext(), activity.timeFormat.format(activity.calendar.getTime()), Toast.LENGTH_LONG).show();
        
        // Repetir cada minuto
        activity.handler.postDelayed(this, 60000);
    }
}
