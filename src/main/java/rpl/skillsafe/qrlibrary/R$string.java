package rpl.skillsafe.qrlibrary;

public final class R$string {
        /**
         * Generated resource ID. It must match the compiled resource table.
         */
        public static final int app_name=0x7f050000;
        public R$string() {}
    }
