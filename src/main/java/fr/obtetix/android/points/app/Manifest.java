package fr.obtetix.android.points.app;

/**
 * Classe exposant les permissions spéciales utilisées par l'application
 */
public final class Manifest {
    /**
     * Constant for the custom permission name, prefixed with the application package.
     */
    public static final class permission {
        public static final String MAPS_RECEIVE="fr.obtetix.android.points.app.permission.MAPS_RECEIVE";
    }
}
