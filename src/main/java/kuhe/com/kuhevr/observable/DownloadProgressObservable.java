/*
 * Broadcasts any object to registered observers: setData marks the state changed first, since
 * notifyObservers otherwise sends nothing.
 */
package kuhe.com.kuhevr.observable;

import java.util.Observable;

public class DownloadProgressObservable extends Observable {
    public DownloadProgressObservable() {
        super();
    }
    public void setData(Object data) {
        this.setChanged();
        this.notifyObservers(data);
    }
}
