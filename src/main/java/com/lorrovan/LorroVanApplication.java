/*
 * Application subclass that stores its own instance in a static field when it is constructed, so
 * getContext returns the application Context from anywhere.
 */
package com.lorrovan;

import android.content.Context;

import org.qtproject.qt5.android.bindings.QtApplication;

public class LorroVanApplication extends QtApplication
{
   public static Context getContext() {
       return instance;
   }

    public LorroVanApplication(){

       instance = this;

    }
   private static LorroVanApplication instance;
}
