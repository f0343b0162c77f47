package com.velmerel.football;

/**
 * Drives two threads built from reused Runnables: a manager that supervises periodic refreshes,
 * and an executant that performs one refresh. A fresh Thread is created for each start, because a
 * Thread can be started only once.
 */
public class RefreshManager {

    /**
     * Les threadables sont les vues susceptibles d'être rafraichies. Elles possèdent
     * un thread attitré pour un ensemble d'opération, le 'threadCarrying'.
     */
    private boolean threadable;

    /**
     * La page courante est une vue qui est directement visible par l'utilisateur. Celle-si
     * doit donc pouvoir être rafraichie.
     */
    private boolean visible;

    /**
     * Le thread manager permettant de contrôler l'exécution du thread carrying.
     */
    private volatile Thread threadManager;

    /**
     * Le thread carrying (exécutant).
     */
    private volatile Thread threadExecutant;

    /**
     * Indique si le rafraichissement est actif.
     */
    private boolean isActif;

    /**
     * Le thread est-il actuellement en cour d'exécution.
     */
    private boolean isExecuteCarryingThread;

    /**
     * Le thread chargé de superviser et lancer l'exécution du thread carrying.
     */
    private Runnable manager;

    /**
     * Le thread chargé de réaliser les traitements.
     */
    private Runnable executant;

    /**
     * Le constructeur prend les deux traitements, le manager et l'exécutant.
     * @param manager
     * @param executant
     */
    public RefreshManager( Runnable manager, Runnable executant) {
        this.manager = manager;
        this.executant = executant;
    }

    /**
     * La vue est-elle threadable.
     */
    public boolean isThreadable() {
        return threadable;
    }

    public void setThreadable( boolean threadable) {
        this.threadable = threadable;
    }

    /**
     * La vue est-elle visible aux yeux de l'utilisateur.
     */
    public boolean isVisible() {
        return visible;
    }

    public void setVisible( boolean isCurrentPage) {
        this.visible = isCurrentPage;
    }

    /**
     * Permet d'arrêter le thread manager qui contrôle l'exécution du thread carrying.
     */
    public synchronized void stopManager() {
        // On désactive la recherche
        isActif = false;

        // On stope le thread executant s'il est en cour de fonctionnement
        stopExecutant();

        // On stope la gestion des threads
        if ( threadManager != null) {
            // The field is cleared before interrupting, so startThreadManager and
            // isThreadManagerAlive stop seeing it at once. interrupt() only requests a stop; the
            // Runnable has to react to it.
            Thread moribund = threadManager;
            threadManager = null;
            moribund.interrupt();
        }
    }

    /**
     * Permet d'arrêter le thread executant ( carrying ) si un contrôle en cour est
     * en cour de fonctionnement.
     */
    public synchronized void stopExecutant() {
        if ( threadExecutant != null) {
            Thread moribund = threadExecutant;
            threadExecutant = null;
            moribund.interrupt();

            setExecuteCarryingThread( false);
        }
    }

    /**
     * Lance ou arrête le thread manager selon que la date affichée est celle du jour.
     */
    public void changeStatus( boolean isToday) {
        // Periodic refresh follows whether the shown date is today: the manager runs only then.
        setThreadable( isToday);

        if ( threadable) {
            startThreadManager();
        }
        else {
            stopManager();
        }
    }

    /**
     * Permet de lancé un thread qui va chargé d'exécuter le thread carrying (threadExecutant).
     */
    public synchronized void startThreadManager() {
        // On lance la recherche
        isActif = true;

        // Ainsi que le manager du thread
        if ( threadManager == null) {
            threadManager = new Thread( manager);
            threadManager.start();
        }
    }

    /**
     * Permet de lancé le thread carrying.
     */
    public synchronized void startThreadExecutant() {
        // On est certains que les anciens threads ne sont plus utilisés
        stopExecutant();
        // On peut relancer le traitement
        if ( threadExecutant == null) {
            // stopExecutant just above always leaves this null, so every call starts a new Thread.
            threadExecutant = new Thread( executant);
        }
        setExecuteCarryingThread( true);
        threadExecutant.start();
    }

    public boolean isThreadManagerAlive() {
        Thread current = threadManager;
        if ( current != null) {
          return current.isAlive();
        }

        return false;
    }

    public boolean isActif() {
        return isActif;
    }

    public boolean isExecuteCarryingThread() {
        return isExecuteCarryingThread;
    }

    private void setExecuteCarryingThread( boolean isExecuteCarryingThread) {
        this.isExecuteCarryingThread = isExecuteCarryingThread;
    }
}
