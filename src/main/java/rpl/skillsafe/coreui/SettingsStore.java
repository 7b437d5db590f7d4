/*
 * Keeps the app's settings and device identifiers in the private shared preferences file
 * "vlhwsettings", and every method opens that file through the given Context. Save methods write
 * one key, commit synchronously, then read the key back and return what the store now holds; the
 * matching getters read the same key and return null when it was never saved. The getOrCreate
 * methods generate a value only when their key is absent, and migrateLegacySettings copies older
 * keys into those same keys once, guarded by a boolean flag. setDefaults runs that migration and
 * sets the in-memory initialised flag.
 */
package rpl.skillsafe.coreui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

import rpl.skillsafe.card.DateUtils;

/**
 * Settings persisted in the "vlhwsettings" shared preferences.
 */
public class SettingsStore {

	/**
	 * Constant switches, each final and set to true.
	 */
	public static final Boolean LOG_ERRORS = true;
	public static final Boolean USE_CARD_CACHE = true;
	public static final Boolean ENABLED_FLAG_C = true;
	public static final Boolean ENABLED_FLAG_D = true;
	public static final Boolean ENABLED_FLAG_E = true;
	public static final Boolean displayCachedCards = true;
	
	/**
	 * Process-wide and not persisted: it is false after every process start until setDefaults
	 * runs, and it is separate from the migration flag stored in preferences.
	 */
	private static Boolean initialized = false;
	
	/**
	 * Date.getTime counts milliseconds since the epoch in UTC, so the default time zone chosen for
	 * the Calendar does not change the result.
	 */
	public static long getCurrentTimeMillis(){
		Calendar timeCal = Calendar.getInstance(TimeZone.getDefault());
		Date timeDate = timeCal.getTime();
		return timeDate.getTime();
	}
	
	/**
	 * Builds "versionName versionCode"; for example, name 1.2 and code 7 give "1.2 7". If the
	 * package lookup throws NameNotFoundException, the empty string is returned.
	 */
	public static String getAppVersionString(Context context) {
		String result = "";
		try {
			String versionCode = String.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionCode);
			String versionName = String.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName);
			result = versionName + " " + versionCode;
		} catch (PackageManager.NameNotFoundException nameNotFoundException) {

		}

		return result;
	}
	
	/**
	 * Stores value with the service path appended, so callers pass only the base address: value
	 * "X" is saved as "X/RPL.SmartCard.Service.ManagementService_JSON.svc". The returned string is
	 * that stored full value.
	 */
	public static String saveCscsUrl(Context context, String value) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("cscsurl", value + "/RPL.SmartCard.Service.ManagementService_JSON.svc");
		// commit writes synchronously on the calling thread; its boolean result is not checked, so
		// the read-back below is the only confirmation returned.
		editor.commit();
		
		String result = pref.getString("cscsurl", null);
		
		return result;
	}

	/**
	 * value must be non-null because getTime is called on it; the date is stored as epoch
	 * milliseconds and returned rebuilt from the stored long.
	 */
	public static Date saveSupervisorDataLastDownloaded(Context context, Date value) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong("supervisordatalastdownloaded", value.getTime());
		editor.commit();
		
		long result = pref.getLong("supervisordatalastdownloaded", 0);
		
		return new Date(result);
	}

	public static String getCscsUrl(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		// Without a saved value this returns the built-in default endpoint, which already ends in
		// the same service path that saveCscsUrl appends.
		String result = pref.getString("cscsurl", "https://api.service.example/v2/RPL.SmartCard.Service.ManagementService_JSON.svc");

		return result;
	}

	public static String saveCurrentUrl(Context context, String value) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("currenturl", value);
		editor.commit();
		
		String result = pref.getString("currenturl", null);
		
		return result;
	}

	public static String getCurrentUrl(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		// Null when currenturl was never saved; unlike the CSCS URL, this key has no default.
		String result = pref.getString("currenturl", null);

		return result;
	}

	/**
	 * Each save/get pair below shares one literal key; changing the key in only one of the two
	 * methods makes the getter return null for data the saver wrote.
	 */
	public static String saveSkillsafeAid(Context context, String value) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("skillsafeaid", value);
		editor.commit();
		
		String result = pref.getString("skillsafeaid", null);
		
		return result;
	}

	public static String getSkillsafeAid(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		String result = pref.getString("skillsafeaid", null);

		return result;
	}

	public static String saveSkillsafeForCscsAid(Context context, String value) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("skillsafeforcscsaid", value);
		editor.commit();
		
		String result = pref.getString("skillsafeforcscsaid", null);
		
		return result;
	}

	public static String getSkillsafeForCscsAid(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		String result = pref.getString("skillsafeforcscsaid", null);

		return result;
	}

	public static String saveSkillsafeMacReadKey(Context context, String value) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("skillsafemacreadkey", value);
		editor.commit();
		
		String result = pref.getString("skillsafemacreadkey", null);
		
		return result;
	}

	public static String getSkillsafeMacReadKey(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		String result = pref.getString("skillsafemacreadkey", null);

		return result;
	}

	public static String saveSkillsafeSessionReadKey(Context context, String value) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("skillsafesessionreadkey", value);
		editor.commit();
		
		String result = pref.getString("skillsafesessionreadkey", null);
		
		return result;
	}

	public static String getSkillsafeSessionReadKey(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		String result = pref.getString("skillsafesessionreadkey", null);

		return result;
	}

	public static String saveSkillsafeForCscsMacReadKey(Context context, String value) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("skillsafeforcscsmacreadkey", value);
		editor.commit();
		
		String result = pref.getString("skillsafeforcscsmacreadkey", null);
		
		return result;
	}

	public static String getSkillsafeForCscsMacReadKey(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		String result = pref.getString("skillsafeforcscsmacreadkey", null);

		return result;
	}

	public static String saveSkillsafeForCscsSessionReadKey(Context context, String value) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("skillsafeforcscssessionreadkey", value);
		editor.commit();
		
		String result = pref.getString("skillsafeforcscssessionreadkey", null);
		
		return result;
	}

	public static String getSkillsafeForCscsSessionReadKey(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		String result = pref.getString("skillsafeforcscssessionreadkey", null);

		return result;
	}

	public static String saveCscsMacReadKey(Context context, String value) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("cscsmacreadkey", value);
		editor.commit();
		
		String result = pref.getString("cscsmacreadkey", null);
		
		return result;
	}

	public static String getCscsMacReadKey(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		String result = pref.getString("cscsmacreadkey", null);

		return result;
	}

	public static String saveCscsSessionReadKey(Context context, String value) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("cscssessionreadkey", value);
		editor.commit();
		
		String result = pref.getString("cscssessionreadkey", null);
		
		return result;
	}

	public static String getCscsSessionReadKey(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		String result = pref.getString("cscssessionreadkey", null);

		return result;
	}

	/**
	 * Card type strings have a saver here but no getter in this class; the value is stored and
	 * read back like the other strings.
	 */
	public static String saveSkillsafeCardTypes(Context context, String value) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("skillsafecardtypes", value);
		editor.commit();
		
		String result = pref.getString("skillsafecardtypes", null);
		
		return result;
	}

	public static String saveCscsCardTypes(Context context, String value) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("cscscardtypes", value);
		editor.commit();
		
		String result = pref.getString("cscscardtypes", null);
		
		return result;
	}

	public static Date getSupervisorDataLastDownloaded(Context context) {

		SharedPreferences pref = context.getSharedPreferences("vlhwsettings", Context.MODE_PRIVATE);
		
		// A missing entry reads as 0, so a never-downloaded state returns a Date at the epoch
		// start rather than null.
		long datel = pref.getLong("supervisordatalastdownloaded", 0);
		
		return new Date(datel);
	}

	/**
	 * Returns the span between now and DateUtils.getDateAfterWeeks(-4); if that yields the instant
	 * four weeks earlier, the span is 28 × 86,400,000 = 2,419,200,000 ms.
	 */
	public static long getFourWeeksInMillis() {

		long gmtNow = DateUtils.getGmtNow();
		return 
			gmtNow 
			- 
			DateUtils.getDateAfterWeeks(-4);
	}

	/**
	 * Same pattern for fourteen days: with getDateAfterDays(-14) fourteen days back, the result is
	 * 14 × 86,400,000 = 1,209,600,000 ms.
	 */
	public static long getFourteenDaysInMillis() {

		long gmtNow = DateUtils.getGmtNow();
		return 
				gmtNow 
			- 
				DateUtils.getDateAfterDays(-14);
	}

	/**
	 * Returns the stored install id, creating a random one on first use.
	 * 
	 * @param context
	 * @return
	 */
	public static String getOrCreateInstallId(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		
		// The random UUID is written only when the key is absent, so an id already stored,
		// including one written by migrateLegacySettings, is kept across calls and restarts.
		if (!pref.contains("WJEFJEFPJPOIUDS")) {

			SharedPreferences.Editor editor = pref.edit();
			editor.putString(
					"WJEFJEFPJPOIUDS", UUID.randomUUID().toString());
			editor.commit();
		
		}
		
		return pref.getString(
				"WJEFJEFPJPOIUDS", null);
		
	}

	/**
	 * Returns the stored user data id, creating a random one on first use.
	 * 
	 * @param context
	 * @return
	 */
	public static String getOrCreateUserDataId(Context context) {

		String result = null;

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		
		// Same create-once rule as the install id, under its own key.
		if (!pref.contains("lkqejfqjfjuivba")) {

			SharedPreferences.Editor editor = pref.edit();
			editor.putString(
					"lkqejfqjfjuivba", UUID.randomUUID().toString());
			editor.commit();
		
		}
		
		result = pref.getString(
				"lkqejfqjfjuivba", null);

		return result;
		
	}

	/**
	 * Returns the stored device description, creating it from the build
	 * information on first use.
	 * 
	 * @param context
	 * @return
	 */
	public static String getOrCreateDeviceDescription(Context context) {

		String result = null;

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		
		if (!pref.contains("JLJALKSJDghop")) {

	        // Build values are captured only on first creation; after an OS update, the stored
	        // description keeps the older release until the key is removed.
	        String deviceDescription = 
	            android.os.Build.MANUFACTURER + " " + 
	            android.os.Build.MODEL + " " + 
	            android.os.Build.VERSION.RELEASE;

	        SharedPreferences.Editor editor = pref.edit();
			editor.putString(
					"JLJALKSJDghop", deviceDescription);
			editor.commit();
		
		}
		
		result = pref.getString(
				"JLJALKSJDghop", null);

		return result;
		
	}

	/** The device's maker and model, as getOrCreateDeviceDescription joins them. */
	public static String getDeviceModel(Context context) {
		// Read live from Build on each call and never stored, so unlike the stored description it
		// has no release part and follows the current device.
		return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
	}

	/** The device's OS release. */
	public static String getOsVersion(Context context) {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Returns the stored reader id, creating a random one on first use.
	 * 
	 * @param context
	 * @return
	 */
	public static String getOrCreateReaderId(Context context) {

		String result = null;

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		
		// Same create-once rule under its own literal key; the migration writes this key from the
		// legacy reader id.
		if (!pref.contains("dfkhsdfjhKJHCV")) {

			SharedPreferences.Editor editor = pref.edit();
			editor.putString(
					"dfkhsdfjhKJHCV", UUID.randomUUID().toString());
			editor.commit();
		
		}
		
		result = pref.getString(
				"dfkhsdfjhKJHCV", null);

		return result;
		
	}

	/**
	 * Returns the stored station id, creating a random one on first use.
	 * 
	 * @param context
	 * @return
	 */
	public static String getOrCreateStationId(Context context) {

		String result = null;

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		
		// Migration fills this key from the legacy "stationid" when that key is present.
		if (!pref.contains("hasdkjfhkajshesbc")) {

			SharedPreferences.Editor editor = pref.edit();
			editor.putString(
					"hasdkjfhkajshesbc", UUID.randomUUID().toString());
			editor.commit();
		
		}
		
		result = pref.getString(
				"hasdkjfhkajshesbc", null);

		return result;
		
	}

	/**
	 * Runs the legacy settings migration if it has not run yet and reports
	 * whether it is done.
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isLegacyMigrationDone(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		
		// A missing flag reads as false, so the first call on a fresh install runs the migration;
		// the flag is read again afterwards and gives true once the migration has committed.
		if (!pref.getBoolean("DSJFKSJDFKLPUX", false)) {
		
			migrateLegacySettings(context);
			
		}
		
		return pref.getBoolean("DSJFKSJDFKLPUX", false);
	}

	/**
	 * Moves the legacy settings to their current keys and removes the old ones.
	 * 
	 * @param context
	 */
	public static void migrateLegacySettings(Context context) {

		SharedPreferences pref = context.getSharedPreferences(
				"vlhwsettings", Context.MODE_PRIVATE);
		
		// Runs whenever the flag is absent or false; once the commit below sets it to true, later
		// calls do nothing.
		if (
				
				!pref.contains("DSJFKSJDFKLPUX") 
				
				||
				
				(!pref.getBoolean("DSJFKSJDFKLPUX", false))
				
			) {

			SharedPreferences.Editor editor = pref.edit();
			// Each new key gets its legacy value when present, otherwise a fresh UUID. These puts
			// overwrite unconditionally, so an id already made by a getOrCreate method before
			// migration is replaced; setDefaults therefore needs to run before those methods.
			editor.putString(
					"hasdkjfhkajshesbc", 
					pref.getString("stationid", UUID.randomUUID().toString()));
			editor.putString(
					"dfkhsdfjhKJHCV", 
					pref.getString("readerid", UUID.randomUUID().toString()));
	        String deviceDescription = 
		            android.os.Build.MANUFACTURER + " " + 
		            android.os.Build.MODEL + " " + 
		            android.os.Build.VERSION.RELEASE;
	        
			// A missing legacy description falls back to the current build's maker, model and
			// release, in the same format getOrCreateDeviceDescription uses.
			editor.putString(
					"JLJALKSJDghop", 
					pref.getString("readerdescription", deviceDescription));
			editor.putString(
					"lkqejfqjfjuivba", 
					pref.getString("userdata", UUID.randomUUID().toString()));
			// The install id key receives the legacy "cipherpwd" value.
			editor.putString(
					"WJEFJEFPJPOIUDS", 
					pref.getString("cipherpwd", UUID.randomUUID().toString()));
			// Old keys are removed in the same editor batch as the new writes, so after the commit
			// only the new keys remain.
			editor.remove("stationid");
			editor.remove("readerid");
			editor.remove("readerdescription");
			editor.remove("userdata");
			editor.remove("cipherpwd");
			editor.putBoolean("DSJFKSJDFKLPUX", true);
			//commit after everything has been done, this way if something crashes,
			//the migration will reoccur fully on next initialisation
			editor.commit();
		
		}
		
	}

	/**
	 * Runs the legacy settings migration when it has not run, then marks the store initialised.
	 */
	public static void setDefaults(Context context) {
		// The boolean result is ignored; the call is made for its side effect of running the
		// migration.
		isLegacyMigrationDone(context);
		initialized = true;
	}

	/**
	 * @return the isInitialized
	 */
	public static boolean isInitialized() {
		// True only after setDefaults has run in this process; it does not show whether the stored
		// migration flag is set.
		return initialized;
	}
}
