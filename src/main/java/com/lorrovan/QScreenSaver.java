/*
 * Keeps the screen on through a singleton that holds one lazily created full wake lock. The lock
 * comes from the Qt activity's PowerManager. If no activity exists yet, setScreenSaverInhibit
 * retries the setup and does nothing until it succeeds.
 */
package com.lorrovan;

import android.content.Context;
import android.os.PowerManager;

import org.qtproject.qt5.android.QtNative;

public class QScreenSaver
{
	private static QScreenSaver instance = null;
	private PowerManager.WakeLock   m_wakeLock;
	private PowerManager            m_powerManager;

    protected QScreenSaver()
    {
		init();
    }

	public static QScreenSaver getInstance()
	{
		if (instance == null)
		{
			instance = new QScreenSaver();
		}
		return instance;
	}

	private boolean init()
	{
		if(QtNative.activity() != null)
		{
			m_powerManager = (PowerManager) QtNative.activity().getSystemService(Context.POWER_SERVICE);
			m_wakeLock = m_powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "QScreenSaver");
			// Because the lock is not reference counted, several acquire calls are undone by a
			// single release.
			m_wakeLock.setReferenceCounted(false);
			return true;
		}

		return false;
	}

	public void setScreenSaverInhibit()
	{
        if(m_wakeLock == null && !init())
			return;

		// acquire() without a timeout keeps the screen on until release.
		m_wakeLock.acquire();

	}

	public void disableScreenSaverInhibit()
	{
		if(isHeld())
			m_wakeLock.release();
	}

	public boolean isHeld()
	{
		// False while no lock has been created, so callers never need a null check.
		return (m_wakeLock != null) ? m_wakeLock.isHeld(): false;
	}



}
