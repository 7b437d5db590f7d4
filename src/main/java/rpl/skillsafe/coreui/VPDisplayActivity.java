/*
 * Shows a visitor pass using the same layout as the pass check screen, but without uploading
 * anything, and its back button closes it.
 */
package rpl.skillsafe.coreui;

import android.os.Bundle;
import android.widget.Button;

public class VPDisplayActivity extends DisplayVPBaseActivity 
{
	private Button backButton;
	
	final void closeActivity()
	{
		finish();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		setContentView(LayoutIds.activity_tvpcheck_display);
	    super.onCreate(savedInstanceState);
	    backButton = (Button)findViewById(ViewIds.btnBack);
	    backButton.setOnClickListener(new VPDisplayClickListener(this));
	    
    }
}
