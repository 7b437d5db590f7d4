/*
 * Holds app configuration as plain strings: the SkillSafe and SkillSafe-for-CSCS application IDs,
 * their session and MAC read keys, the SkillSafe and CSCS card type lists, the CSCS read keys, and
 * the CSCS and sync service URLs.
 */
package rpl.skillsafe.web;

public class GetAppConfigResponse {
    public String SkillSafeAID;
    public String SkillSafeSessionReadKey;
    public String SkillSafeMACReadKey;
    public String SkillSafeCardTypes;
    public String SkillSafeForCSCSAID;
    public String SkillSafeForCSCSSessionReadKey;
    public String SkillSafeForCSCSMACReadKey;
    public String CSCSCardTypes;
    public String CSCSSessionReadKey;
    public String CSCSMACReadKey;
    public String CSCSURL;
    public String SyncServiceURL;
}
