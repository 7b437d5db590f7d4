package rpl.skillsafe.qrlibrary;

public final class R {
}
