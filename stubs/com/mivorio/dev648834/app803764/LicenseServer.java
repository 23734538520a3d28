// Stand-in for the licence server: it always refuses, so the app stays restricted.
package com.mivorio.dev648834.app803764;

final class LicenseServer {
    static boolean isLicensed() {
        return false;
    }
}
