/*
 * Comparator whose kind, fixed at construction, picks the ordering: byte arrays, Doubles, two File
 * orderings from CrashlyticsReportPersistence, or phonemes for any other kind. Arguments of the
 * wrong type for the kind throw ClassCastException.
 */
package font.retrieval;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Comparator;

import org.apache.commons.codec.language.bm.Rule;

public final class SortComparator implements Comparator {
    public final int kind;
    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (kind) {
            case 0:
                byte[] firstBytes = (byte[]) first;
                byte[] secondBytes = (byte[]) second;
                // Shorter arrays sort first: {1,2} against {1,2,0} gives 2 - 3 = -1.
                if (firstBytes.length != secondBytes.length) {
                    return firstBytes.length - secondBytes.length;
                }
                for (int i = 0; i < firstBytes.length; i++) {
                    byte firstByte = firstBytes[i];
                    byte secondByte = secondBytes[i];
                    if (firstByte != secondByte) {
                        // Bytes compare as signed values, so {1,-1} against {1,1} gives -1 - 1 =
                        // -2, and 0x80 sorts before 0x01.
                        return firstByte - secondByte;
                    }
                }
                return 0;
            case 1:
                return ((Double) first).compareTo((Double) second);
            case 2:
                return CrashlyticsReportPersistence.c((File) first, (File) second);
            case 3:
                return CrashlyticsReportPersistence.a((File) first, (File) second);
            // Any kind outside 0 to 3, negatives included, lands here.
            default:
                Rule.Phoneme phoneme = (Rule.Phoneme) first;
                Rule.Phoneme phoneme2 = (Rule.Phoneme) second;
                return Rule.Phoneme.a(phoneme, phoneme2);
        }
    }
}
