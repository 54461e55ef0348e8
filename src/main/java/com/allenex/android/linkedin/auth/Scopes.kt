/*
 * Builds a space-separated scope string, keeping only names found in DEFAULT_SCOPES.
 */
package com.allenex.android.linkedin.auth

class Scopes(vararg scopes: String) {
    /**
     * Duplicates collapse here, e.g. ("w_share", "w_share") yields a single entry.
     */
    private val scopeSet = scopes.toSet()
    override fun toString(): String {
        // Unknown names are dropped silently, e.g. ("r_emailaddress", "x") gives "r_emailaddress";
        // if none are known, the result is empty.
        return scopeSet.filter { isKnownScope(it) }.joinToString(" ")
    }

    private fun isKnownScope(scope: String): Boolean {
        return DEFAULT_SCOPES.contains(scope)
    }

    companion object {
        private val DEFAULT_SCOPES = arrayOf(
            "r_liteprofile",
            "r_basicprofile",
            "r_fullprofile",
            "r_emailaddress",
            "r_contactinfo",
            "rw_company_admin",
            "w_share"
        )
    }
}
