/*
 * Orders map entries by value length, shortest first, so "ab" comes before "abc"; a null value
 * throws.
 */
package app.groupedit;

import java.util.Comparator;
import java.util.Map;

public class ValueLengthComparator implements Comparator<Map.Entry<String, String>> {

    @Override
    public int compare(Map.Entry<String, String> e1, Map.Entry<String, String> e2) {
        return Integer.compare( e1.getValue().length(), e2.getValue().length());
    }
}
