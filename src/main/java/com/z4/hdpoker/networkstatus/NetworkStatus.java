/*
 * Reports the active network as a three-bit mask (connected, internet, metered), queried fresh on
 * every call, and exposes two boolean tests over it. On API 23 and later it reads network
 * capabilities. Older releases use NetworkInfo, treating any connected network as having internet
 * and counting mobile types as metered. A missing service or any exception is read as connected
 * with internet and not metered.
 */
package com.z4.hdpoker.networkstatus;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.z4.hdpoker.utilities.Utilities;

public class NetworkStatus
{
	// bitmask
	private static final int CONNECTED = 0x01;
	private static final int INTERNET = 0x02;
	private static final int METERED = 0x04;

	// returns CONNECTED, INTERNET and METERED bit if available
	private static int getStatus()
	{
		try
		{
			Context context = Utilities.getContext();

			final ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

			// status unknown, assume connected with internet
			if(cm == null) return CONNECTED | INTERNET;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				// Starts empty, so no active network returns 0. An active network without
				// capabilities returns CONNECTED alone (0x01), which isInternetReachable reads as
				// false.
				int ret = 0;

				Network net = cm.getActiveNetwork();

				if(net!=null)
				{
					ret |= CONNECTED;
					NetworkCapabilities caps = cm.getNetworkCapabilities(net);

					if(caps!=null)
					{
						// Metered is set by the absence of the not-metered capability: a network
						// with internet and not-metered gives 0x03, and one with internet but
						// lacking not-metered gives 0x07.
						if(!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED))
						{
							ret |= METERED;
						}

						if(caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
						{
							ret |= INTERNET;
						}
					}
				}

				return ret;
			}
			else
			{
				final NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if(activeNetwork==null || !activeNetwork.isConnected()) return 0;

				int type = activeNetwork.getType();
				boolean metered = (type==ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_MOBILE_DUN);

				return CONNECTED | INTERNET | (metered ? METERED : 0);
			}
		}
		catch (Exception e) {}
		// status unknown, assume connected with internet
		return CONNECTED | INTERNET;
	}

	/**
	 * Each call re-queries the system, so two calls can see different networks.
	 */
	public static boolean isInternetReachable() { return (getStatus()&INTERNET)!=0; }

	// returns true if the active network is metered
	public static boolean isMeteredNetwork()
	{
		return (getStatus()&METERED)!=0;
	}
}
