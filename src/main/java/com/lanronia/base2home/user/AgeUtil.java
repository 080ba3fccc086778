/*
 * Computes whole years of age from a year, month, day array against the current Calendar date. The
 * month is compared directly with Calendar.MONTH, which counts from 0.
 */
package com.lanronia.base2home.user;

import java.util.Calendar;

public class AgeUtil {
    public static int calculateAge(int[] birthday) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        int birthYear = birthday[0];
        int birthMonth = birthday[1];
        int birthDay = birthday[2];
        int age = Math.abs(currentYear - birthYear);
        if (currentMonth > birthMonth) {
            return age;
        }
        if (currentMonth == birthMonth) {
            if (currentDay >= birthDay) {
                return age;
            }
            // The birthday has not been reached yet this year, so a year difference of 30 returns
            // 29. A difference of 0 becomes -1, which Math.max turns into 0.
            age--;
        } else {
            age--;
        }
        return Math.max(0, age);
    }
}
