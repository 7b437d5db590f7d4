/*
 * On each broadcast, looks up the network status text and hands it to the application object,
 * which must implement StatusListener; any exception, including a failed cast, is silently
 * discarded.
 */
package rpl.skillsafe.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ContextUpdateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			String status = NetworkStatus.getNetworkStatusText(context);
			StatusListener listener = ((StatusListener) context
					.getApplicationContext());
			listener.onStatus(status);
		} catch (Exception e) {
		}
	}
}
