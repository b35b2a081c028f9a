/*
 * Decrypts a Base64 string with AES, using the UTF-8 bytes of the key, and returns the trimmed
 * UTF-8 plaintext. Every failure is logged and comes back as an empty string, including a bad key,
 * bad Base64, a wrong input length or a plaintext that changes size when decoded as UTF-8.
 */
package crypto

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import android.util.Base64
import timber.log.Timber

object AesDecryptor {
    @JvmStatic
    fun decrypt(encrypted: String, key: String): String {
        // The key must be 16, 24 or 32 bytes after UTF-8 encoding; any other length makes init
        // throw, and the result is "".
        val k = SecretKeySpec(key.toByteArray(charset = Charsets.UTF_8), "AES")
        return try {
            val c = Cipher.getInstance("AES/ECB/NoPadding")
            c.init(Cipher.DECRYPT_MODE, k)
            val byteArray = encrypted.toByteArray(charset = Charsets.UTF_8)
            val decodeBase64 = Base64.decode(byteArray, Base64.DEFAULT)
            val decrypted = c.doFinal(decodeBase64)
            val decryptedSize = decrypted.size
            val utf8Decrypted = String(decrypted, Charsets.UTF_8)
            val utf8DecryptedSource = utf8Decrypted.toByteArray(Charsets.UTF_8)
            val utf8DecryptedSize = utf8DecryptedSource.size
            // A size change after the UTF-8 round trip means the key produced garbage
            if (decryptedSize != utf8DecryptedSize) {
                // This is thrown inside the try, so the catch below swallows it too and callers
                // only ever see "".
                throw WrongSecretException()
            }
            val s = String(decrypted, charset = Charsets.UTF_8)
            // Drops leading and trailing chars up to space, such as NUL bytes that fill out the
            // last 16-byte block.
            s.trim { it <= ' ' }
        } catch (e: Exception) {
            Timber.tag("EncryptionUtils")
            Timber.e("Failed to decrypt credentials, returning empty String.", e)
            ""
        }
    }

    class WrongSecretException : Exception("Wrong secret supplied.")
}
