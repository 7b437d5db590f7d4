/*
 * Base activity that routes IsoDep NFC tags to itself while it is in the foreground, and only when
 * AppSession.debugMode is on. Setup in onCreate builds the adapter, pending intent and filters.
 * onResume turns foreground dispatch on and onPause turns it off, and foregroundEnabled keeps each
 * of those calls from running twice. Tags that arrive go to onNewIntent, which drops them.
 */
package rpl.skillsafe.coreui;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

public class NfcForegroundActivity extends DialogActivity
{
	/**
	 * Static, so every instance shares the adapter from the most recent setup.
	 */
	private static NfcAdapter nfcAdapter;
	private PendingIntent pendingIntent;
	private IntentFilter[] intentFilters;
	private String[][] techFilters;
	protected boolean foregroundEnabled = false;
	
	private void setupNfc()
	{
		if (AppSession.debugMode)
		{
			try
			{
				// On a device without NFC this is null, and the later calls throw into the empty
				// catch blocks, which leaves dispatch off.
				nfcAdapter = NfcAdapter.getDefaultAdapter(this);
			
				// The intent targets this same class with SINGLE_TOP, so a discovered tag comes
				// back to the running instance through onNewIntent instead of starting a new one.
				pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, this.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
			
				IntentFilter intentFilter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
	    
				try	      
				{
					intentFilter.addDataType("*/*");	    
				}
				catch (IntentFilter.MalformedMimeTypeException e)	    
				{
					throw new RuntimeException("fail", e);	    
				}
	    
				intentFilters = new IntentFilter[] 
						{	      
						intentFilter, 	    
						};
				
				// Only tags that offer IsoDep match this tech list.
				techFilters = new String[][] 
						{	      
						new String[] { IsoDep.class.getName() }
						};
			}
			catch (Exception ex)
			{
			}
		}
    }
	
	@Override
	public void onNewIntent(Intent intent) 
	{
		// new intents are ignored
    }
	
	private void enableForeground()
	{
		if (AppSession.debugMode)
		{
			try
			{
				// The flag check means a second onResume without an onPause in between does not
				// register dispatch again.
				if (nfcAdapter.isEnabled() && foregroundEnabled == false)
				{
					nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techFilters);
					foregroundEnabled = true;
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	
	private void disableForeground()
	{
		if (AppSession.debugMode)
		{
			try
			{
				// Dispatch is only released if this instance registered it and NFC is still
				// enabled.
				if (nfcAdapter.isEnabled() && foregroundEnabled == true)
				{
					nfcAdapter.disableForegroundDispatch(this);
					foregroundEnabled = false;
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setupNfc();
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		disableForeground();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		enableForeground();
	}
}
