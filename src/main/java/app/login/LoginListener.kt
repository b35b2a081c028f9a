package app.login

/** Told by the web app which account has logged in. */
interface LoginListener {
    /**
     * LoginService stores this id and reports it as a user property.
     */
    fun onLogin(accountId: String)
}
