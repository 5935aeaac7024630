/*
 * Models the ordered steps of a pay-password flow as a fixed list walked with a cursor. Factory
 * builds one of two three-step chains: phone verification or current-password verification,
 * followed by setting and confirming the new password. next and last move the cursor one step
 * forward or back. When either would run past an end, it returns null and leaves the cursor
 * unchanged.
 */
package com.yt.mall.my.userset.paypassword;

import com.yt.util.ArrayUtils;

import java.util.ArrayList;

public final class WorkChain {
    private final ArrayList<WorkStep> stepList;
    private int position;
    private int length;

    public static final int SET_OR_FORGET = 801;
    public static final int MODIFY = 273;

    private WorkChain(ArrayList<WorkStep> stepList) {
        if (ArrayUtils.isEmpty(stepList)) {
            throw new RuntimeException("stepList 不能为空");
        }
        this.stepList = stepList;
        this.length = stepList.size();
        // The cursor starts before the first step, so the first next() returns index 0.
        position = -1;
    }

    public WorkStep next() {
        int nextPos = position + 1;
        // With three steps, next() at position 2 returns null and position stays 2, so a caller
        // can detect the end without the cursor overshooting.
        WorkStep next = get(nextPos);
        if (next != null) {
            position = nextPos;
        }
        return next;
    }

    public WorkStep last() {
        int lastPos = position - 1;
        WorkStep last = get(lastPos);
        if (last != null) {
            position = lastPos;
        }
        return last;
    }

    public WorkStep get(int pos) {
        if (pos >= 0 && pos < length) {
            return stepList.get(pos);
        }
        return null;
    }

    public int getPosition() {
        return position;
    }

    public int getLength() {
        return length;
    }

    public static class Factory {

        /**
         * Any code other than MODIFY, including SET_OR_FORGET and unknown values, yields the
         * set-or-forget chain.
         */
        public static WorkChain get(int code) {
            if (code == MODIFY) {
                return getModify();
            } else {
                return getSetOrForget();
            }
        }


        static WorkChain getSetOrForget() {
            ArrayList<WorkStep> stepList = new ArrayList<>();
            stepList.add(WorkStep.generate(WorkStep.TYPE_VERIFY_PHONE));
            stepList.add(WorkStep.generate(WorkStep.TYPE_SET_PASSWORD));
            stepList.add(WorkStep.generate(WorkStep.TYPE_CONFIRM_PASSWORD));
            return new WorkChain(stepList);
        }

        static WorkChain getModify() {
            ArrayList<WorkStep> stepList = new ArrayList<>();
            stepList.add(WorkStep.generate(WorkStep.TYPE_VERIFY_PASSWORD));
            stepList.add(WorkStep.generate(WorkStep.TYPE_SET_PASSWORD));
            stepList.add(WorkStep.generate(WorkStep.TYPE_CONFIRM_PASSWORD));
            return new WorkChain(stepList);
        }
    }
}
