package ua

/**
 * Key of one kind of event on an [app.events.EventEmitter]; usually the event class's companion.
 */
interface Creator<T>
