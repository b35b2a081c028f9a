package handling

/** The screen that the customer display's manager works for. */
interface PrintingOptions
