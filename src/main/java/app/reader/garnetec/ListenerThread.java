/*
 * Thread base that keeps the listener given at construction for its subclasses.
 */
package app.reader.garnetec;

public class ListenerThread extends Thread {

    public final CardReader.CardReaderListener listener;

    public ListenerThread(CardReader.CardReaderListener listener) {
        this.listener = listener;
    }
}
