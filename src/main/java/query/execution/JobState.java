/*
 * Four job lifecycle states; their declaration order fixes each ordinal.
 */
package query.execution;

public enum JobState {
    IDLE,
    ACTIVE,
    TERMINATED,
    CANCELED
}
