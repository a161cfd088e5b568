package cn.valririo.network;

public final class R {
    private R() {

    }

    public static final class string {
        public static final int app_name = 2131492920;

        private string() {

        }
    }
}
