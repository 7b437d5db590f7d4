package rpl.skillsafe.coreui;

/**
 * Placeholder holder class for resource ids.
 */
public final class ResourceIds {


	
}
