package rpl.skillsafe.web;

import java.util.Date;

/**
 * Class for JSON parameters.
 */
public class GetSupervisorDataParameters {
    /**
     * Date is written in the default Gson date format, which depends on the locale.
     */
    public String SerialNumber;
    public Date SupervisorDataLastDownloaded;
}
