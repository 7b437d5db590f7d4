/*
 * Extends the Apache DefaultHttpClient so HTTPS connections are checked against a PKCS12 trust
 * store read from a bundled raw resource. createClientConnectionManager registers plain HTTP on
 * port 80 and HTTPS on 443, using a socket factory built from that store, and hands both to a
 * SingleClientConnManager. The context is used to open the resource only when the connection
 * manager is created, so it must be non-null by then.
 */
package rpl.skillsafe.web;

import android.content.Context;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

import rpl.skillsafe.R;

public class MyHttpClient extends DefaultHttpClient {

        final Context context;

        public MyHttpClient(Context context) {
            this.context = context;
        }

        public MyHttpClient(Context context,HttpParams params) {
            // Params are set through setParams so that getParams returns them when the connection
            // manager is built.
            super.setParams(params);
            this.context = context;
        }

    // Builds the HTTPS socket factory from the PKCS12 keystore bundled as a raw resource
    private SSLSocketFactory createSslSocketFactory() {
		  try {
			  
		    // The store type must match the format of the bundled resource, or load throws.
		    KeyStore trusted = KeyStore.getInstance("PKCS12");
		
		    InputStream in = context.getResources().openRawResource(R.raw.mobile_cscsreader_co_uk_chain);
		    
		    
		    try {
		    	
		      // Load the keystore with its password
		    	trusted.load(in, "KEYSTORE_PASSWORD".toCharArray());

		    } finally {
		      // The stream is closed even when load throws.
		      in.close();
		    }

		    // The bundled chain is the trust store: servers are checked against these certificates.
		    return new SSLSocketFactory(trusted);
		  } catch (Exception e) {
		    // Any failure to load the store becomes an unchecked AssertionError, so building the
		    // connection manager fails outright.
		    throw new AssertionError(e);
		  }
	}
	
	@Override
		protected ClientConnectionManager createClientConnectionManager() {
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(
					new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https",createSslSocketFactory(), 443));
			
			// This manager holds one connection at a time.
			return new SingleClientConnManager(getParams(), registry);
		}
	

    }
