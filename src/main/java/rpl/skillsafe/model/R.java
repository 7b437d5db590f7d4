package rpl.skillsafe.model;

public final class R {
}
