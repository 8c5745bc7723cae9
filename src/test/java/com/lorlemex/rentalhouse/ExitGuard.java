/*
 * Runs an action under a temporary SecurityManager whose checkExit throws, so a System.exit inside
 * the action becomes a returned status instead of stopping the JVM.
 */
package com.lorlemex.rentalhouse;

import java.security.Permission;

/** Catches System.exit in a test: returns the status the code exited with, or -1 if it did not. */
@SuppressWarnings("removal")
public final class ExitGuard {
    private static final class ExitException extends SecurityException {
        final int status;

        ExitException(int status) {
            this.status = status;
        }
    }

    private ExitGuard() {
    }

    public static int exitStatus(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitException(status);
            }

            // Every other permission is allowed, so the action runs as it would with no manager
            // installed.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            return -1;
        } catch (ExitException e) {
            return e.status;
        } finally {
            // The previous manager is restored even when the action throws something other than
            // the exit exception, which then propagates.
            System.setSecurityManager(previous);
        }
    }
}
