/*
 * Runnable that holds a consumer and a value and, when run, passes that value to the consumer's
 * accept method.
 */
package font.retrieval;

public final class ConsumerTask implements Runnable {
    public final f0.a_2 consumer;
    public final Object value;

    public ConsumerTask(f0.a_2 consumer, Object value) {
        this.consumer = consumer;
        this.value = value;
    }

    @Override
    public final void run() {
        this.consumer.accept(this.value);
    }
}
