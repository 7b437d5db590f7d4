/*
 * Maps the active connection reported by ConnectivityManager to one of three int codes, and
 * getNetworkStatusText turns that code into a sentence for display.
 */
package rpl.skillsafe.card;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {

  public static int WIFI = 1;
  public static int MOBILE = 2;
  public static int NONE = 0;

  public static int getNetworkType(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
    // getActiveNetworkInfo gives null when nothing is connected. That case returns NONE, and so
    // does any type other than Wi-Fi or mobile, such as Ethernet.
    if (activeNetwork != null) {
      if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
        return WIFI;
      else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
        return MOBILE;
    }
    return NONE;
  }

  /**
   * Calls getNetworkType afresh on each call, so the text reflects the connection at that moment.
   */
  public static String getNetworkStatusText(Context context) {
    String statusText = null;
    int networkType = getNetworkType(context);
    if (networkType == WIFI)
      statusText = "Wifi connected";
    else if (networkType == MOBILE)
      statusText = "Mobile data enabled";
    else if (networkType == NONE)
      statusText = "Not connected to Internet";
    return statusText;
  }

}
