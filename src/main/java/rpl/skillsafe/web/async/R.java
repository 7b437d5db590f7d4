package rpl.skillsafe.web.async;

public final class R {
}
