package rpl.skillsafe.web;

/**
 * Answer to an uploaded swipe. Result defaults to false when the response omits it.
 */
public class UploadSwipeResponse {
    public boolean Result;
    /**
     * Null when the response omits it, unlike Result, which defaults to false.
     */
    public String ErrorInfo;
}
