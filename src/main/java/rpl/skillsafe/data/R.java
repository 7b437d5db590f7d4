package rpl.skillsafe.data;

public final class R {
}
