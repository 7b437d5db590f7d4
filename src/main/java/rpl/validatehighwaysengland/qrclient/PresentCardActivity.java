/*
 * Lets a card holder scan a QR code or present an NFC smartcard, then records the read as a swipe
 * and opens the next screen. Read results arrive through onProgress, keyed by the source name of
 * the task that finished. Each branch records a swipe with the inherited recordSwipe or
 * recordCachedSwipe, stores it through AppSession.setCurrentSwipe and saves sponsors. Smartcard
 * and cached-card reads route straight away through routeAfterRead. A QR read first starts a
 * supervisor data download and routes only when that task reports back with FromQR set. Task and
 * swipe fields are inherited and are nulled once they have been used.
 */
package rpl.validatehighwaysengland.qrclient;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.UUID;

import rpl.skillsafe.card.ErrorListener;
import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.coreui.AppSession;
import rpl.skillsafe.coreui.SessionCardDisplayActivity;
import rpl.skillsafe.coreui.SettingsStore;
import rpl.skillsafe.model.SentinelCard;
import rpl.skillsafe.web.async.GetSupervisorDataTask;

public class PresentCardActivity extends NFCBaseActivity implements ErrorListener, ProgressListener {

	private TextView promptText;
	private TextView versionText;
	private TextView urlText;
	private ImageView modeImage;
	private ProgressBar progressBar;
	private Button qrCodeButton;
	private Button forgottenCardButton;
	/**
	 * True when the activity was launched with the setSyncService extra; it picks which prompt is
	 * shown here and again in onProgress.
	 */
	private Boolean syncServiceFlag;

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * An empty qrcode means a card read has just been recorded. The holder goes on to site and
	 * project selection only if the card allows swiping, is not cancelled, expired, CSCS-expired
	 * or suspended, and has a primary sponsor. Any other case, and any non-empty qrcode, shows the
	 * card display for AppSession's current swipe, so that swipe must be set before this is
	 * called.
	 */
	private void routeAfterRead(String qrcode) {
		//check whether the card holder may go on to select a site and project
		if (qrcode.equals("")) {
			Boolean weCanSwipe = true;
			if (currentSwipe.Card.CanSwipeCards == false) {
				weCanSwipe = false;
			} else {
				if (currentSwipe.Card.getIsCancelled())
					weCanSwipe = false;
				else if (currentSwipe.Card.getIsExpired())
					weCanSwipe = false;
				else if (currentSwipe.Card.getIsCSCSExpired())
					weCanSwipe = false;
				else if (currentSwipe.Card.getIsSuspended())
					weCanSwipe = false;
			}
			if (weCanSwipe && currentSwipe.Card.hasPrimarySponsor()) {
				Intent swipeActivityIntent = new Intent(this, SelectSiteAndProjectActivity.class);
				startActivity(swipeActivityIntent);
				// Finishing removes this screen from the back stack on the selection path; the
				// display path leaves it in place.
				finish();
			} else {
				Intent intent = new Intent(this, SessionCardDisplayActivity.class);
				intent.putExtra("swipeid", AppSession.getCurrentSwipe().SwipeID);
				startActivity(intent);
			}

			//clear swipe data
			session = null;
			// Together with session above, these references are dropped only on the empty-qrcode
			// path, ready for the next read.
			cardQrTask = null;
			cacheCardTask = null;
			currentSwipe = null;

		} else {
			Intent intent = new Intent(this, SessionCardDisplayActivity.class);
			intent.putExtra("swipeid", AppSession.getCurrentSwipe().SwipeID);
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_present_card);

		Intent mainLaunchingIntent = getIntent();

		// Defaults to false when the extra is absent, so a normal launch shows the QR prompt.
		syncServiceFlag = mainLaunchingIntent.getBooleanExtra("setSyncService", false);

		promptText = (TextView) findViewById(R.id.tvPrompt);
		modeImage = (ImageView) findViewById(R.id.imgMode);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		versionText = (TextView)findViewById(R.id.tvVersion);
		urlText = (TextView)findViewById(R.id.tvURL);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;

		if (syncServiceFlag) {
			promptText.setText(R.string.present_card_prompt_NFC_SetSyncService);
		}
		else {
			promptText.setText("Click on the QR code button to scan a card");
		}

		versionText.setTextColor(Color.BLUE);
		urlText.setTextColor(Color.BLUE);
		versionText.setText("");
		urlText.setText("");

		qrCodeButton = (Button)findViewById(R.id.btnQRCode);
		qrCodeButton.setOnClickListener(new PresentCardQrCodeClickHandler(this));

		forgottenCardButton = (Button)findViewById(R.id.btnForgottenCard);
		forgottenCardButton.setOnClickListener(new PresentCardForgottenCardClickHandler(this));

		refreshSupervisor = true;
		// The forgotten-card button is given a handler but starts hidden.
		forgottenCardButton.setVisibility(View.GONE);
	}
	@Override
	public void onError(String exception){
	}
	@Override
	public void onProgress(String source){
		super.onProgress(source);

		// Reported after the QR branch below has started the download; the prompt and image hidden
		// there are restored before routing.
		if(source.equals("GetSupervisorData")){
			// The wait shown while the task ran ends here, so a screen left on the back stack
			// shows its prompt again.
			promptText.setText(syncServiceFlag ? getString(R.string.present_card_prompt_NFC_SetSyncService) : "Click on the QR code button to scan a card");
			modeImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);

			// Only a download started from a QR read routes on; the field is nulled either way, so
			// any later report needs a new task.
			if(supervisorDataTask.FromQR){

				routeAfterRead("");
			}
			supervisorDataTask = null;
		}
		if(source.equals("VisitorPassLookupTask")){

			showProgress(false, "", 0);
			showMessageDialog(getResources().getString(R.string.present_card_tvp_title), getResources().getString(R.string.present_card_tvp_description));
		}
		if(source.equals("LoadCardFromCache")){
			showProgress(false, "", 0);
			// Only a load without an exception is handled; a null card shows the cache error
			// dialog instead of routing.
			if(cacheCardTask.Exception == null){
				SentinelCard card = cacheCardTask.Result;
				cacheCardTask = null;
				if(card != null){
					//Log the swipe
					currentSwipe = recordCachedSwipe(card, "QR", "Card Read", null, card.SerialNumber,
							AppSession.getProjectId(), AppSession.getSiteCode(), null);
					// Set before routeAfterRead, which reads the swipe ID back from AppSession.
					AppSession.setCurrentSwipe(currentSwipe);
					saveSponsors();
					routeAfterRead("");
				}
				else{
					showMessageDialog(getResources().getString(R.string.cache_error_title), getResources().getString(R.string.cache_error_message));
				}
			}
		}
		if(source.equals("GetCardDataByQR")){
			showProgress(false, "Processing QR Code", 0);
			if(cardQrTask.Exception == null){
				if(cardQrTask.Result != null){
					//Log the swipe

					promptText.setText("Getting Projects, Sites and Competences from the Validate Server. Please wait, this may take a few minutes the first time.\n\n");
					modeImage.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);

					// The card serial arrives as hex text and is converted to bytes for the
					// request, along with the last-downloaded time from SettingsStore.
					supervisorDataTask = new GetSupervisorDataTask(this, SettingsStore.getCurrentUrl(this), hexToBytes(cardQrTask.SerialNumber), true, SettingsStore.getSupervisorDataLastDownloaded(this));
					supervisorDataTask.execute();

					// The heartbeat time here is always the current time, whereas the smartcard
					// branch passes null when there is no network.
					currentSwipe = recordSwipe(cardQrTask.SerialNumber,
							cardQrTask.XMLData,
							null,
							cardQrTask.PhotoData,
							cardQrTask.CompetenceData,
							null,
							"QR", cardQrTask.QRCode, "Card Read",
							null, (long) SettingsStore.getCurrentTimeMillis(), cardQrTask.SerialNumber, AppSession.getProjectId(),
							AppSession.getSiteCode(), null);
					// There is no routeAfterRead here: routing waits for the GetSupervisorData
					// report handled above.
					cardQrTask = null;
					AppSession.setCurrentSwipe(currentSwipe);
					saveSponsors();
				}
				else{
					showMessageDialog(getResources().getString(R.string.qr_code_error_title), getResources().getString(R.string.qr_code_error_message));
				}
			}
			else{
				showMessageDialog(getResources().getString(R.string.qr_code_error_title), getResources().getString(R.string.qr_code_error_message_connectivity));
			}
		}

		if (source.equals("ReadSmartCardTask")){
			showProgress(false, "Reading Smartcard", 0);

			if(readSmartcardTask.Exception == null){
				//Log the swipe
				if(readSmartcardTask.CardFromCache == null) {
					// Stays null when there is no network, so the swipe carries no heartbeat time.
					Long heartBeatTime = null;
					if(session.isNetworkConnected()) {
						heartBeatTime = (long) SettingsStore.getCurrentTimeMillis();
					}

					currentSwipe = recordSwipe(readSmartcardTask.SerialNumber,
						readSmartcardTask.XMLData,
						readSmartcardTask.CSCSXmlData,
						readSmartcardTask.PhotoData,
						readSmartcardTask.CompetenceData,
						readSmartcardTask.CSCSCompetenceData,
						"NFC", null, "Card Read", null,
						heartBeatTime, readSmartcardTask.SerialNumber, AppSession.getProjectId(),
						AppSession.getSiteCode(), null);

				} else {
					// A card served from the local cache is given a fresh random CardID before its
					// swipe is recorded.
					readSmartcardTask.CardFromCache.CardID = (UUID.randomUUID()).toString();

					currentSwipe = recordCachedSwipe(readSmartcardTask.CardFromCache,
							"NFC",
							"Card Read",
							null,
							readSmartcardTask.CardFromCache.SerialNumber,
							AppSession.getProjectId(),
							AppSession.getSiteCode(),
							null);
				}

				readSmartcardTask = null;
				AppSession.setCurrentSwipe(currentSwipe);
				saveSponsors();
				routeAfterRead("");
			}
			else{
				showMessageDialog("Smartcard", "There was a problem reading the smartcard - please try again : " + readSmartcardTask.Exception.getMessage());
				// The task is nulled after the message, so a new read task must be created before
				// the next read.
				readSmartcardTask = null;
			}
		}
	}

	/**
	 * Turns each pair of hex digits into one byte. For example, "0aFF" gives {10, -1}: 0xFF is
	 * 255, and the byte cast wraps it to -1. An odd-length string loses its last digit, and a
	 * non-hex pair throws NumberFormatException.
	 */
	private byte[] hexToBytes(String hex){
		byte[] bytes = new byte[hex.length() / 2];
		for(int i = 0; i < hex.length() / 2; i++) {
			bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
