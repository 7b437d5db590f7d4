/*
 * Lists the swipes of one batch and turns each card read (QR lookup, cached card, manual lookup,
 * NFC smartcard or visitor pass) into a recorded swipe held in currentSwipe. Background tasks
 * report back through onProgress under a job name. After recording, most branches reload the batch
 * list and call showSwipeCardDisplay. That method either starts CanSwipeCardTask when online,
 * whose completion returns to onProgress, or applies local denial checks and opens the card
 * display at once. The mode flags from the launching intent choose the title, the swipe type
 * strings and which checks apply. The supervisor swipe-out path counts unclosed swipes and either
 * asks for confirmation, answered through ConfirmSwipeOutReceiver while the screen is resumed, or
 * records and uploads a swipe-out directly.
 */
package rpl.validatehighwaysengland.qrclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import rpl.skillsafe.card.DateUtils;
import rpl.skillsafe.card.ErrorListener;
import rpl.skillsafe.card.ProgressListener;
import rpl.skillsafe.coreui.AppSession;
import rpl.skillsafe.coreui.ManualLookupActivity;
import rpl.skillsafe.coreui.SessionCardDisplayActivity;
import rpl.skillsafe.coreui.SettingsStore;
import rpl.skillsafe.coreui.SwipeCardDisplayActivity;
import rpl.skillsafe.coreui.SwipeVPDisplayActivity;
import rpl.skillsafe.coreui.VPDisplayActivity;
import rpl.skillsafe.fragments.SwipeEventListFragment;
import rpl.skillsafe.fragments.SwipeEventSelectionListener;
import rpl.skillsafe.model.PendingComp;
import rpl.skillsafe.model.ScheduledComp;
import rpl.skillsafe.model.SentinelCard;
import rpl.skillsafe.model.SwipeEvent;
import rpl.skillsafe.model.SwipeEventListItem;
import rpl.skillsafe.model.VisitorPass;
import rpl.skillsafe.web.async.CanSwipeCardTask;
import rpl.skillsafe.web.async.UploadSwipeTask;

public class SwipeListActivity extends NFCBaseActivity implements
    ErrorListener, ProgressListener, SwipeEventSelectionListener {

  private TextView   swipeListLabel;
  private Button     qrCodeButton;
  private Button     forgottenCardButton;
  private Button     mainMenuButton;

  private Button     swipeOutSupervisorButton;

  /**
   * Package-private so ConfirmSwipeOutReceiver can pass it to createSwipeEvent; it tags new swipes
   * and selects which swipes loadBatchSwipes lists.
   */
  String             batchId;
  /**
   * These three flags are read with a false default in onCreate, so they are never null when
   * unboxed later; awardCompetence is tested before swipeOut wherever a swipe type is chosen.
   */
  private Boolean    swipeOut;
  private Boolean    awardCompetence;
  private Boolean    swipeAccessController;
  /**
   * Holds text only when the access controller path pended at least one new scheduled competence;
   * it is passed to the next card display and then set back to null, so it is shown once.
   */
  private String     scheduledCompsMessage;
  private SwipeEvent accessControllerSwipeEvent;

  /**
   * Kept as fields because onProgress reads their Exception, Result and ErrorInfo after they
   * finish.
   */
  private CanSwipeCardTask canSwipeCardTask;
  private UploadSwipeTask  uploadSwipeTask;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_swipe_list);

    batchId = getIntent().getStringExtra("batchid");

    swipeOut = getIntent().getBooleanExtra("swipeout", false);
    awardCompetence = getIntent().getBooleanExtra("awardCompetence", false);
    swipeAccessController = getIntent().getBooleanExtra("swipeAccessController", false);
    accessControllerSwipeEvent = (SwipeEvent)getIntent().getSerializableExtra("accessControllerSwipeEvent");
    scheduledCompsMessage = null;

    //Set Title
    if (awardCompetence) setTitle(R.string.title_activity_award_competence);
    else if (swipeOut) setTitle(R.string.title_activity_swipe_out);
    else setTitle(R.string.title_activity_swipe_in);

    this.swipeListLabel = (TextView) this.findViewById(R.id.tvSwipeListLabel);

    this.qrCodeButton = (Button) this.findViewById(R.id.btnQRCode);
    this.qrCodeButton.setOnClickListener(new QrCodeButtonListener(this));

    this.forgottenCardButton = (Button) this.findViewById(R.id.btnForgottenCard);
    this.forgottenCardButton.setOnClickListener(new ForgottenCardButtonListener(this));
    // Checked once at creation; nothing in this class re-enables the button if the network returns
    // later.
    if (!((AppSession)getApplicationContext()).isNetworkConnected()) {
      this.forgottenCardButton.setEnabled(false);
    }

    this.mainMenuButton = (Button) this.findViewById(R.id.btnMainMenu);
    this.mainMenuButton.setOnClickListener(new MainMenuButtonListener(this));

    this.swipeOutSupervisorButton = (Button) this.findViewById(R.id.btnSwipeOutSupervisor);
    // In swipe-in and award modes the supervisor button is hidden, but its listener is still
    // attached.
    if (!swipeOut) this.swipeOutSupervisorButton.setVisibility(View.GONE);
    this.swipeOutSupervisorButton.setOnClickListener(new SwipeOutSupervisorButtonListener(this));

    loadBatchSwipes();

    //Process Access Controller Scheduled Comps and Pend
    if (swipeAccessController) {
      ArrayList<ScheduledComp> scheduledCompsList = database.GetScheduledComps(AppSession.getSiteCode());
      String tempCompsMessage = "The following Site-Based Competences are scheduled for " + AppSession.getSiteName() + ". Please ensure that you deliver them to the appropriate people, by the due dates specified.\n\n";
      // Each DueDate in dd/MM/yyyy form gets " 23:59:59" appended, so a competence due on a given
      // day stays listed until the last second of that day. Here kk is the 1 to 24 hour field,
      // which reads 23 the same way HH would.
      SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy kk:mm:ss");
      //Only show the message if there is at least one Scheduled Comp that hasn't been pended yet
      boolean showScheduledCompsMessage = false;
      if (scheduledCompsList != null) {
        for (ScheduledComp sc : scheduledCompsList) {
          Date compDueDateEndOfDay = null;
          try {
            // An unparsable due date leaves the date null, and that competence is skipped without
            // any message.
            compDueDateEndOfDay = format.parse(sc.DueDate + " 23:59:59");
          } catch (ParseException e) {
          }
          if (compDueDateEndOfDay != null && compDueDateEndOfDay.after(new Date())) {
            //Make sure it is only shown once - check/pend in the local database
            PendingComp pc = new PendingComp();
            // Pending each competence locally is what stops the same competence from being
            // announced again on later access controller swipes.
            pc.CompetenceID = sc.CompetenceID;
            pc.SiteCode = sc.SiteCode;
            pc.SupervisorID = AppSession.getSupervisorId();
            pc.Complete = 0;
            try {
              long pendingSuccess = database.Insert_PendingComp(pc);
              // The code treats -1 as the competence having been pended before, so only new ones
              // are appended. An exception from the insert also skips the competence silently.
              if (pendingSuccess != -1) {
                //Only add competence to compsMessage if it wasn't pended before
                tempCompsMessage += sc.Name + "\nDue " + sc.DueDate.toString() + "\n\n";
                showScheduledCompsMessage = true;
              }
            } catch (Exception e) {}
          }
        }
      }
      // If every due competence was already pended, or none is still due, the message stays null
      // and the display gets no scheduled competences text.
      if (showScheduledCompsMessage) scheduledCompsMessage = tempCompsMessage;
      // The access controller's swipe arrives through the intent rather than a card read, so it
      // becomes currentSwipe directly and goes straight into the display checks.
      this.currentSwipe = accessControllerSwipeEvent;
      loadBatchSwipes();
      showSwipeCardDisplay();
    }

  }

  /**
   * Builds a confirmed "Swipe Out" copy of the prototype under the given batch, with the current
   * GMT time and the session's project and site, and stores it locally before returning it. Both
   * the receiver path and the direct path in swipeOutSupervisor use it.
   */
  protected SwipeEvent createSwipeEvent(SwipeEvent prototype, String batchId) {
    SwipeEvent newSwipeEvent;
    newSwipeEvent = new SwipeEvent();
    newSwipeEvent.SwipeTime = DateUtils.getGmtNow();
    newSwipeEvent.Latitude = prototype.Latitude;
    newSwipeEvent.Longitude = prototype.Longitude;
    newSwipeEvent.IsDeleted = false;
    newSwipeEvent.LoadedFromCache = prototype.LoadedFromCache;
    newSwipeEvent.SwipeType = "Swipe Out";
    newSwipeEvent.SwipeMethod = prototype.SwipeMethod;
    newSwipeEvent.UpLoadedToServer = false;
    // The new event shares the prototype's card object, so setting CardID to null below also
    // changes it on the prototype's card.
    newSwipeEvent.Card = prototype.Card;
    newSwipeEvent.SwipeConfirmed = true;
    newSwipeEvent.BatchID = batchId;
    newSwipeEvent.SponsorID = prototype.SponsorID;
    newSwipeEvent.SponsorName = prototype.SponsorName;
    newSwipeEvent.ControllerSerialNo = prototype.ControllerSerialNo;
    newSwipeEvent.Card.CardID = null;
    newSwipeEvent.Card.QRCode = prototype.Card.QRCode;
    newSwipeEvent.ProjectID = AppSession.getProjectId();
    newSwipeEvent.SiteCode = AppSession.getSiteCode();
    // The swipe is in the local database before any upload, so it survives being offline;
    // uploadCurrentSwipe only sends it when connected.
    database.InsertSwipeEvent(newSwipeEvent);
    return newSwipeEvent;
  }

  @Override protected void onPause() {
    // Unregistering here pairs with the registration in onResume; a broadcast sent while the
    // screen is paused is not handled by this activity.
    unregisterReceiver(confirmSwipeOutReceiver);
    super.onPause();
  }

  @Override protected void onResume() {
    super.onResume();
    IntentFilter confirmSwipeOutFilter = new IntentFilter("ConfirmSwipeOutSupervisor");
    // From API 33 the RECEIVER_NOT_EXPORTED flag is passed so the receiver only gets broadcasts
    // from within this app; older versions use the two-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(confirmSwipeOutReceiver, confirmSwipeOutFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(confirmSwipeOutReceiver, confirmSwipeOutFilter);
    }
    // The list is reloaded on each return to this screen, so changes made on the display screens
    // show up here.
    loadBatchSwipes();
  }

  @Override public void onError(String errorMessage) {
    // Errors are ignored here
  }

  /**
   * A swipe with both a card and a visitor pass opens both screens, one after the other. A swipe
   * with neither opens nothing.
   */
  @Override public void onSwipeEventSelected(String eventId) {
    SwipeEvent event = database.LoadSwipeEvent(eventId);

    if (event.Card != null) {
      Intent i = new Intent(this, SessionCardDisplayActivity.class);
      i.putExtra("swipeid", eventId);
      startActivity(i);
    }

    if (event.VP != null) {
      Intent i = new Intent(this, VPDisplayActivity.class);
      i.putExtra("swipeid", eventId);
      startActivity(i);
    }
  }

  /**
   * For example, with 3 unclosed swipes the dialog reads "3 " followed by the unclosed swipes
   * message. The dialog is given the action that ConfirmSwipeOutReceiver listens for, and that
   * receiver then records and uploads the same swipe-out.
   */
  final void swipeOutSupervisor() {
    int unclosedSwipes = countUnclosedSwipes();
    if (unclosedSwipes > 0) {
      String message = unclosedSwipes + " " + getString(R.string.message_unclosed_swipes);
      showMessageDialogWithBroadcast(getString(R.string.title_unclosed_swipes), message, "ConfirmSwipeOutSupervisor");
    } else {
      this.currentSwipe = this.createSwipeEvent(AppSession.getCurrentSwipe(), this.batchId);
      uploadCurrentSwipe();
    }
  }

  private int countUnclosedSwipes() {
    // Looks up unmatched swipes for the card of the session's current swipe by its sentinel and
    // serial numbers; a null result counts as zero.
    ArrayList<SwipeEventListItem> unclosedSwipes = database.ListUnmatchedSwipes(-1, 0, AppSession.getCurrentSwipe().Card.SentinelNumber, AppSession.getCurrentSwipe().Card.SerialNumber);
    return unclosedSwipes != null ? unclosedSwipes.size() : 0;
  }

  final void uploadCurrentSwipe() {
    // When online, currentSwipe is sent as a one-item list, and the progress shown here is hidden
    // in the "UploadSwipeTask" branch of onProgress. When offline, the swipe stays only in the
    // local database and the list is just refreshed.
    if (((AppSession) this.getApplicationContext()).isNetworkConnected()) {
      showProgress(true, "Uploading Swipe", 0);

      ArrayList<SwipeEvent> swipeEvents = new ArrayList<SwipeEvent>();
      swipeEvents.add(this.currentSwipe);
      String url = SettingsStore.getCurrentUrl(this);
      this.uploadSwipeTask = new UploadSwipeTask(this, url, swipeEvents, AppSession.database, SettingsStore.getOrCreateReaderId(this));
      this.uploadSwipeTask.execute("");
    }
    else {
      loadBatchSwipes();
    }
  }

  final void closeScreen() {
    finish();
  }

  /**
   * The last list read for batchId, replaced on every call to loadBatchSwipes.
   */
  private ArrayList<SwipeEventListItem> batchSwipes;
  private void loadBatchSwipes() {
    // database can still be null at the first call from onCreate, so it falls back to the shared
    // one.
    if (database == null)  database = AppSession.database;
    batchSwipes = database.ListBatchSwipes(batchId);
    // The fragment must be present in activity_swipe_list; showSwipeEvents receives whatever
    // ListBatchSwipes returned.
    SwipeEventListFragment listFragment = (SwipeEventListFragment)getSupportFragmentManager().findFragmentById(R.id.lstBatchSwipes);

    listFragment.showSwipeEvents(batchSwipes);
  }

  private void showSwipeCardDisplay() {
    // Three outcomes are possible. A card with a primary sponsor goes online to CanSwipeCardTask
    // when connected, and its result is handled in onProgress. The same card offline is judged by
    // local checks here. A card with no primary sponsor is denied as "No Sponsor" without any
    // other check.
    if (this.currentSwipe.Card.hasPrimarySponsor()) {
      if (((AppSession) this.getApplicationContext()).isNetworkConnected()) {
        super.showProgress(true, this.getString(R.string.authority_to_work_message), 0);
        canSwipeCardTask = new CanSwipeCardTask(this, SettingsStore.getCurrentUrl(this), this.currentSwipe.Card.SerialNumber, this.currentSwipe.ControllerSerialNo, this.currentSwipe.Latitude, this.currentSwipe.Longitude, SettingsStore.getOrCreateReaderId(this), this.currentSwipe.SponsorID, this.currentSwipe.Card.SentinelNumber);
        canSwipeCardTask.execute("");
      }
      else {
        //Logic determining status of Card
        Intent i = new Intent(this, SwipeCardDisplayActivity.class);
        // When none of the checks below matches, only swipeid and scheduledCompsMessage are sent,
        // and the display gets no errorinfo.
        i.putExtra("swipeid", this.currentSwipe.SwipeID);
        i.putExtra("scheduledCompsMessage", scheduledCompsMessage);

        // The first that applies is shown, in the order of the online check.
        if (this.currentSwipe.Card.getIsCancelled()) {
          i.putExtra("errorinfo", "Card Cancelled");
          i.putExtra("autodenyreasonid", "CBBFDBE4-4E00-4FD6-8ABB-C8395EDD70D4");
        }

        else if (this.currentSwipe.Card.getIsExpired()) {
          i.putExtra("errorinfo", "Card Expired");
          i.putExtra("autodenyreasonid", "750AFA76-427D-4639-B424-F9E67102BE21");
        }

        else if (this.currentSwipe.Card.getIsCSCSExpired()) {
          i.putExtra("errorinfo", "Card Expired in CSCS");
          i.putExtra("autodenyreasonid", "E7D0BEFF-CBF4-4DDE-81F7-656CAD4ADE13");
        }

        else if (this.currentSwipe.Card.getIsSuspended()) {
          i.putExtra("errorinfo", "Person Suspended");
          i.putExtra("autodenyreasonid", "1A5C268F-05CF-4322-A3F8-4AA9CF79B398");
        }

        //Only check site override for Swipe In
        else if ((!swipeOut) && (!awardCompetence)) {
          // For example, an expired card never reaches this check. A valid card on a plain
          // swipe-in whose competences don't meet the site's list gets "Invalid Competences For
          // Site".
          if (!currentSwipe.Card.hasValidSiteCompetences(AppSession.loadSiteCompetences(database))) {
            i.putExtra("errorinfo", "Invalid Competences For Site");
            i.putExtra("autodenyreasonid", "D010E1E3-A467-48BA-A523-45F000FEBAA9");
          }
        }

        this.startActivity(i);

        // Cleared after the first display, so the scheduled competences text appears only once.
        scheduledCompsMessage = null;
      }
    }
    else {
      Intent i = new Intent(this, SwipeCardDisplayActivity.class);
      i.putExtra("swipeid", this.currentSwipe.SwipeID);
      i.putExtra("errorinfo", "No Sponsor");
      i.putExtra("autodenyreasonid", "19DD33AA-CD97-48E7-BA54-00520E5FB139");
      i.putExtra("scheduledCompsMessage", scheduledCompsMessage);
      this.startActivity(i);
      scheduledCompsMessage = null;
    }
  }

  /**
   * The base class handles the job first; each branch below then matches only its own job name and
   * hides the progress indicator before acting.
   */
  @Override public void onProgress(String jobContext) {
    super.onProgress(jobContext);

    if (jobContext.equals("VisitorPassLookupTask")) {
      showProgress(false, "", 0);
      // A finished lookup with a null Result means the code was not found; a set Exception is
      // reported as a connectivity problem instead.
      if (this.visitorPassTask.Exception == null) {
        VisitorPass visitorPass = this.visitorPassTask.Result;
        this.visitorPassTask = null;
        if (visitorPass == null) {
          this.showMessageDialog(getResources().getString(R.string.tvp_code_error_title), getResources().getString(R.string.tvp_code_error_message));
        }
        else {
          // A cancelled pass is still recorded, but as a denied spot check with a failure reason;
          // otherwise the swipe type follows the mode, and a competence id is passed only in award
          // mode.
          if (visitorPass.Cancelled) {
            //Swipe Denied - visitor pass cancelled
            currentSwipe = recordVisitorSwipe(visitorPass, "QR", "Visitor Pass Cancelled", false, "Spot Check Failed - Visitor Pass is Cancelled", batchId, AppSession.getCurrentSwipe().Card.SerialNumber, AppSession.getProjectId(), AppSession.getSiteCode(), null);
          }
          else {
            currentSwipe = recordVisitorSwipe(visitorPass, "QR",
              (awardCompetence ? "Visitor Award Competence"
              : (swipeOut ? "Visitor Swipe Out" : "Visitor Swipe In")), true, "", batchId, AppSession.getCurrentSwipe().Card.SerialNumber, AppSession.getProjectId(), AppSession.getSiteCode(),awardCompetence ? AppSession.getAwardCompetenceId() : null);
          }
          openVisitorPassSwipeDisplay();
        }
      }
      else {
        this.showMessageDialog(getResources().getString(R.string.tvp_code_error_title), getResources().getString(R.string.tvp_code_error_message_connectivity));
      }
    }

    if (jobContext.equals("CanSwipeCardTask")) {
      showProgress(false, "", 0);

      // Swipe-outs are confirmed and uploaded whatever the task returned and whatever the card's
      // state.
      if ((this.currentSwipe.SwipeType.equals("Swipe Out")) || (this.currentSwipe.SwipeType.equals("Cardless Swipe Out"))) {
        this.currentSwipe.SwipeConfirmed = true;
        database.UpdateSwipeConfirmation(currentSwipe.SwipeID, currentSwipe.SwipeConfirmed, null, null, null);
        uploadCurrentSwipe();
      }
      else if   (((this.currentSwipe.SwipeType.equals("Award Competence")) || (this.currentSwipe.SwipeType.equals("Cardless Award Competence")))
              && (!this.currentSwipe.Card.getIsCancelled()) && (!this.currentSwipe.Card.getIsExpired()) && (!this.currentSwipe.Card.getIsCSCSExpired())
              && (!this.currentSwipe.Card.getIsSuspended()) && (this.canSwipeCardTask.Exception == null) && (this.canSwipeCardTask.Result))
      {
        this.currentSwipe.SwipeConfirmed = true;
        database.UpdateSwipeConfirmation(currentSwipe.SwipeID, currentSwipe.SwipeConfirmed, null, null, null);
        uploadCurrentSwipe();
      } else {
        Intent i = new Intent(this, SwipeCardDisplayActivity.class);
        i.putExtra("awardCompetence", awardCompetence);
        i.putExtra("scheduledCompsMessage", scheduledCompsMessage);

        // A task failure adds a connectivity message, and a false result adds the server's
        // ErrorInfo. The card checks below then overwrite errorinfo, and "No Sponsor" is written
        // last so it wins over everything. For example, a server refusal on an expired card ends
        // as "Card Expired" with that reason id.
        if (this.canSwipeCardTask.Exception == null) {
          if (!this.canSwipeCardTask.Result) {
            i.putExtra("errorinfo", this.canSwipeCardTask.ErrorInfo);
          }
        } else {
          i.putExtra("messageinfo", this.getString(R.string.authority_to_work_error_message_connectivity));
        }

        if (this.currentSwipe.Card.getIsCancelled()) {
          i.putExtra("errorinfo", "Card Cancelled");
          i.putExtra("autodenyreasonid", "CBBFDBE4-4E00-4FD6-8ABB-C8395EDD70D4");
        } else {

          if (this.currentSwipe.Card.getIsExpired()) {
            i.putExtra("errorinfo", "Card Expired");
            i.putExtra("autodenyreasonid", "750AFA76-427D-4639-B424-F9E67102BE21");
          } else {

            if (this.currentSwipe.Card.getIsCSCSExpired()) {
              i.putExtra("errorinfo", "Card Expired in CSCS");
              i.putExtra("autodenyreasonid", "E7D0BEFF-CBF4-4DDE-81F7-656CAD4ADE13");
            } else {

              if (this.currentSwipe.Card.getIsSuspended()) {
                i.putExtra("errorinfo", "Person Suspended");
                i.putExtra("autodenyreasonid", "1A5C268F-05CF-4322-A3F8-4AA9CF79B398");
              } else {

                //Only check site override for Swipe In
                if ((!swipeOut) && (!awardCompetence)) {
                  if (!currentSwipe.Card.hasValidSiteCompetences(AppSession.loadSiteCompetences(database))) {
                    i.putExtra("errorinfo", "Invalid Competences For Site");
                    i.putExtra("autodenyreasonid", "D010E1E3-A467-48BA-A523-45F000FEBAA9");
                  }
                }

              }
            }
          }
        }

        //Make sure card has a Sponsor
        if (!this.currentSwipe.Card.hasPrimarySponsor()) {
          i.putExtra("errorinfo", "No Sponsor");
          i.putExtra("autodenyreasonid", "19DD33AA-CD97-48E7-BA54-00520E5FB139");
        }

        // Cleared only on this display path; the swipe-out and award branches above leave the
        // finished task in the field.
        this.canSwipeCardTask = null;
        i.putExtra("swipeid", this.currentSwipe.SwipeID);
        this.startActivity(i);

        scheduledCompsMessage = null;
      }
    }

    if (jobContext.equals("LoadCardFromCache")) {
      showProgress(false, "", 0);
      // A failed cache task only hides the progress indicator, and no dialog is shown.
      if (this.cacheCardTask.Exception == null) {
        SentinelCard card = this.cacheCardTask.Result;
        this.cacheCardTask = null;
        if (card == null) {
          this.showMessageDialog(getResources().getString(R.string.cache_error_title), getResources().getString(R.string.cache_error_message));
        }
        else {
          currentSwipe = recordCachedSwipe(card, "QR", (awardCompetence ? "Award Competence" : (swipeOut ? "Swipe Out" : "Swipe In")), batchId, AppSession.getCurrentSwipe().Card.SerialNumber, AppSession.getProjectId(), AppSession.getSiteCode(),awardCompetence ? AppSession.getAwardCompetenceId() : null);
          loadBatchSwipes();
          showSwipeCardDisplay();
        }
      }
    }

    if (jobContext.equals("GetCardDataByQR")) {
      showProgress(false, "Processing QR Code", 0);
      if (this.cardQrTask.Exception == null) {
        if (this.cardQrTask.Result == null) {
          this.showMessageDialog(getResources().getString(R.string.qr_code_error_title), getResources().getString(R.string.qr_code_error_message));
        } else {
          // A lookup that came from the manual lookup screen records the "Cardless" form of the
          // mode's swipe type.
          String swipeType = (awardCompetence ? "Award Competence" : (swipeOut ? "Swipe Out" : "Swipe In"));
          if (this.cardQrTask.FromManualLookup)
            swipeType = (awardCompetence ? "Cardless Award Competence" : (swipeOut ? "Cardless Swipe Out" : "Cardless Swipe In"));
          // The scanned QR code is stored with this swipe; the card number branch below passes
          // null for it.
          currentSwipe = recordSwipe(this.cardQrTask.SerialNumber, this.cardQrTask.XMLData, null, this.cardQrTask.PhotoData, this.cardQrTask.CompetenceData, null, "QR", this.cardQrTask.QRCode, swipeType, batchId, SettingsStore.getCurrentTimeMillis(), AppSession.getCurrentSwipe().Card.SerialNumber, AppSession.getProjectId(), AppSession.getSiteCode(),awardCompetence ? AppSession.getAwardCompetenceId() : null);
          this.cardQrTask = null;
          loadBatchSwipes();
          showSwipeCardDisplay();
        }
      } else {
        this.showMessageDialog(getResources().getString(R.string.qr_code_error_title), getResources().getString(R.string.qr_code_error_message_connectivity));
      }
    }

    if (jobContext.equals("GetLatestCardDataByCardNumber")) {
      showProgress(false, "Processing Card Number", 0);
      if (this.latestCardTask.Exception == null) {
        if (this.latestCardTask.Result == null) {
          this.showMessageDialog(getResources().getString(R.string.qr_code_error_title), getResources().getString(R.string.qr_code_error_message));
        } else {
          String swipeType;
          if (this.latestCardTask.FromManualLookup) {
            if (awardCompetence) swipeType = "Cardless Award Competence";
            else if (swipeOut) swipeType = "Cardless Swipe Out";
            else swipeType = "Cardless Swipe In";
          } else {
            if (awardCompetence) swipeType = "Award Competence";
            else if (swipeOut) swipeType = "Swipe Out";
            else swipeType = "Swipe In";
          }
          //Record CSCS Card (i.e. two cards to read from)
          if (this.latestCardTask.CardType.startsWith("CSCS")) {
            currentSwipe = recordSwipe(this.latestCardTask.SerialNumber, this.latestCardTask.CSCSXMLData, this.latestCardTask.XMLData, this.latestCardTask.PhotoData, this.latestCardTask.CompetenceData, null, "QR", null, swipeType, batchId, SettingsStore.getCurrentTimeMillis(), AppSession.getCurrentSwipe().Card.SerialNumber, AppSession.getProjectId(), AppSession.getSiteCode(),awardCompetence ? AppSession.getAwardCompetenceId() : null);
          } else {
            currentSwipe = recordSwipe(this.latestCardTask.SerialNumber, this.latestCardTask.XMLData, null, this.latestCardTask.PhotoData, this.latestCardTask.CompetenceData, null, "QR", null, swipeType, batchId, SettingsStore.getCurrentTimeMillis(), AppSession.getCurrentSwipe().Card.SerialNumber, AppSession.getProjectId(), AppSession.getSiteCode(),awardCompetence ? AppSession.getAwardCompetenceId() : null);
          }
          this.latestCardTask = null;
          loadBatchSwipes();
          showSwipeCardDisplay();
        }
      } else {
        this.showMessageDialog(getResources().getString(R.string.qr_code_error_title), getResources().getString(R.string.qr_code_error_message_connectivity));
      }
    }

    if (jobContext.equals("ReadSmartCardTask")) {
      showProgress(false, "Reading Smartcard", 0);
      if (this.readSmartcardTask.Exception == null) {
        String swipeType;
        if (awardCompetence) swipeType = "Award Competence";
        else if (swipeOut) swipeType = "Swipe Out";
        else swipeType = "Swipe In";
        if (this.readSmartcardTask.CardFromCache == null)
        {
          // Offline reads get a null timestamp rather than the settings clock used when connected.
          Long timestamp = session.isNetworkConnected() ? SettingsStore.getCurrentTimeMillis() : null;
          currentSwipe = recordSwipe(this.readSmartcardTask.SerialNumber, this.readSmartcardTask.XMLData, this.readSmartcardTask.CSCSXmlData, this.readSmartcardTask.PhotoData, this.readSmartcardTask.CompetenceData, this.readSmartcardTask.CSCSCompetenceData, "NFC", null, swipeType, batchId,timestamp, AppSession.getCurrentSwipe().Card.SerialNumber, AppSession.getProjectId(), AppSession.getSiteCode(),awardCompetence ? AppSession.getAwardCompetenceId() : null);
        }
        else {

          // A card from the cache is given a fresh random CardID before it is recorded, so each
          // cached swipe has its own card record id.
          this.readSmartcardTask.CardFromCache.CardID = UUID.randomUUID().toString();
          currentSwipe = recordCachedSwipe(this.readSmartcardTask.CardFromCache, "NFC", swipeType, batchId, AppSession.getCurrentSwipe().Card.SerialNumber, AppSession.getProjectId(), AppSession.getSiteCode(),awardCompetence ? AppSession.getAwardCompetenceId() : null);
        }
        this.readSmartcardTask = null;
        loadBatchSwipes();
        showSwipeCardDisplay();
      } else {
        // The task is cleared on failure as well, so the next read starts with a new task.
        showMessageDialog("Smartcard", "There was a problem reading the smartcard - please try again");
        this.readSmartcardTask = null;
      }
    }

    if (jobContext.equals("UploadSwipeTask")) {
      showProgress(false, "Uploading Swipe", 0);
      // Only award mode reacts to an upload error: a non-empty ErrorInfo shows a message and then
      // finishes the screen. In every mode the list is reloaded.
      if (this.awardCompetence) {
        if ((this.uploadSwipeTask.ErrorInfo != null) && (!uploadSwipeTask.ErrorInfo.equals(""))) {
          showMessageDialogThenFinish(getString(R.string.unable_to_award_competence), uploadSwipeTask.ErrorInfo, this);
        }
      }
      loadBatchSwipes();
    }
  }

  public void openVisitorPassSwipeDisplay() {
    Intent i = new Intent(this, SwipeVPDisplayActivity.class);
    i.putExtra("swipeid", currentSwipe.SwipeID);
    // The visitor pass display is told whether this is a swipe-out so it can present the right
    // mode.
    i.putExtra("swipeout",swipeOut);
    this.startActivity(i);
  }

  @Override protected void startManualLookup() {
    Intent i = new Intent(this, ManualLookupActivity.class);
    // "swipein" is true only when the screen is in neither swipe-out nor award mode; 2 is the
    // request code the result returns with.
    i.putExtra("swipein",((!swipeOut) && (!awardCompetence)));
    this.startActivityForResult(i, 2);
  }

  /**
   * Created when the activity is constructed, so it already exists when onResume first registers
   * it.
   */
  private BroadcastReceiver confirmSwipeOutReceiver = new ConfirmSwipeOutReceiver(this);

}
