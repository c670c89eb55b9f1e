/*
 * Orders UploadRecord rows for MessageAdapter: higher uploadState first, then lower retryLimit,
 * then later chatDate. The stored adapter reference is never read; compare looks only at the two
 * records.
 */
package com.melmerix.michat.adapter;

import com.melmerix.michat.chat.UploadRecord;

import java.util.Comparator;

class MessageComparator implements Comparator<UploadRecord> {
    final MessageAdapter adapter;

    MessageComparator(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(UploadRecord first, UploadRecord second) {

        return compareMessages(first, second);
    }

    /**
     * Example: state 8 sorts before state 0. With equal states, retryLimit 1 sorts before 2. With
     * both equal, chatDate 500 sorts before 200. The result is 0 only when all three keys match.
     */
    public int compareMessages(UploadRecord m1, UploadRecord m2) {
		/*
		 * 排序规则： 1. state不相等，则根据state排序，大的在前 2. 如果state相等，再根据 retrylimit
		 * 排序，小的在前 3. 如果retrylimit相等，再按照chatDate排序，大的在前
		 */
        int result = 0;

        int state1 = m1.uploadState;
        int state2 = m2.uploadState;

        int retrylimit1 = m1.retryLimit;
        int retrylimit2 = m2.retryLimit;

        long chatDate1 = m1.chatDate;
        long chatDate2 = m2.chatDate;
        // A difference in state decides at once, e.g. 11 sorts before 8 and 8 before 0, without
        // reading the other keys.
        if (state1 > state2) {
            return -1;
        } else if (state1 < state2) {
            return 1;
        } else {
            // On a tie in state, retryLimit decides in ascending order, e.g. 1 against 3 gives -1.
            if (result == 0) {
                if (retrylimit1 > retrylimit2) {
                    result = 1;
                } else if (retrylimit1 < retrylimit2) {
                    result = -1;
                } else {
                    result = 0;

                    if (result == 0) {
                        // The last key puts the newer chatDate first, e.g. 900 against 100 gives
                        // -1; a chatDate of -1 sorts after any non-negative date.
                        if (chatDate1 > chatDate2) {
                            result = -1;
                        } else if (chatDate1 < chatDate2) {
                            result = 1;
                        } else {
                            result = 0;
                        }
                    }
                }
            }
        }
        return result;
    }
}
