/*
 * On each broadcast it receives, creates an AdController for the given context and section id and
 * asks it to load a notification.
 */
package com.pelsaria.photo.naturalframes.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Leadbolt.AdController;

public class BootReceiver extends BroadcastReceiver
  {
     
    @Override
    public void onReceive(Context context, Intent intent) 
    {
        AdController mycontroller = new AdController(context, "YOUR_LEADBOLT_SECTION_ID");
        mycontroller.loadNotification();
        
    }
  }
