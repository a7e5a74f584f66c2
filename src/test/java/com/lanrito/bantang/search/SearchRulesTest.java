/*
 * Checks two pure functions at their edges: getSafeColor's colour bands for a safety score, and
 * getFirstLetter's grouping letter for a brand name.
 */
package com.lanrito.bantang.search;

import static org.junit.Assert.assertEquals;

import com.lanrito.bantang.search.util.FirstLetterKt;
import com.lanrito.bantang.search.viewholder.list.content.ScoreSpanKt;

import org.junit.Test;

/** Rules the search pages rest on: safety score colours, first letters of brand names. */
public class SearchRulesTest {

    @Test
    public void safetyScoreIsRedBelow2Point2OrangeBelow3Point6ElseGreen() {
        // Each band starts at its lower bound: 2.19 is red, 2.2 and 3.59 are orange, 3.6 is green,
        // and a null score counts as green.
        assertEquals("#E60026", ScoreSpanKt.getSafeColor(2.19f));
        assertEquals("#F05900", ScoreSpanKt.getSafeColor(2.2f));
        assertEquals("#F05900", ScoreSpanKt.getSafeColor(3.59f));
        assertEquals("#00A25B", ScoreSpanKt.getSafeColor(3.6f));
        assertEquals("#00A25B", ScoreSpanKt.getSafeColor(null));
    }

    @Test
    public void firstLetterIsThePinyinInitialOrTheLatinLetterElseHash() {
        assertEquals('C', FirstLetterKt.getFirstLetter("澄光"));
        assertEquals('C', FirstLetterKt.getFirstLetter("晨露"));
        assertEquals('X', FirstLetterKt.getFirstLetter("雪屿"));
        // A Latin first letter comes back upper case, and a name starting with a digit or an empty
        // name gives #.
        assertEquals('A', FirstLetterKt.getFirstLetter("azurine"));
        assertEquals('#', FirstLetterKt.getFirstLetter("3CE"));
        assertEquals('#', FirstLetterKt.getFirstLetter(""));
    }
}
