/*
 * Declares console input and output for console steps and custom code. There are prompts that
 * return text, a yes or no, or picks from a list. The list methods take a Vector or a String[],
 * with or without preselected indexes. The word-wrapped printing methods take an optional width.
 * Each method that reads the user's answer declares PreviousRequestException for going back.
 */
package com.zerog.ia.api.pub;

import java.util.Vector;

/**
 * Console prompts, choice lists and wrapped printing for console panels and custom code. A
 * prompt throws PreviousRequestException when the user asks to go back.
 */
public interface ConsoleUtils
{
    public String promptAndGetValue(String sPrompt) throws PreviousRequestException;

    public String promptAndGetValue(String sPrompt, boolean prompt) throws PreviousRequestException;

    public String promptAndGetValueWithEchoCharacter(String sPrompt, char chEchoCharacter) throws PreviousRequestException;

    public String promptAndGetValueWithDefaultValue(String sPrompt, String sDefaultValue) throws PreviousRequestException;

    public void enterToContinue(String prompt) throws PreviousRequestException;

    public void enterToContinue() throws PreviousRequestException;

    public String promptAndBilateralChoice(String prompt, String yesChar, String noChar) throws PreviousRequestException;

    public boolean promptAndYesNoChoice(String prompt) throws PreviousRequestException;

    public boolean isThisCorrectPrompt() throws PreviousRequestException;

    /**
     * The createChoiceList overloads declare no PreviousRequestException, unlike the
     * createChoiceListAndGet methods that prompt.
     */
    public int[] createChoiceList(Vector choiceList);

    public int[] createChoiceList(Vector choiceList, int selectedIndex);

    public int[] createChoiceList(String[] choiceList);

    public int[] createChoiceList(String[] candidateArray, int selectedIndex);

    public int[] createChoiceList(String[] candidateArray, int[] selectedIndexArray);

    /**
     * Returns a single index; the createChoiceListAndGetMultipleValues forms return an array of
     * indexes.
     */
    public int createChoiceListAndGetValue(String prompt, Vector choiceList) throws PreviousRequestException;

    public int createChoiceListAndGetValue(String prompt, Vector choiceList, int selectedIndex) throws PreviousRequestException;

    public int createChoiceListAndGetValue(String prompt, String[] candidateArray) throws PreviousRequestException;

    public int createChoiceListAndGetValue(String prompt, String[] candidateArray, int selectedIndex) throws PreviousRequestException;

    public int[] createChoiceListAndGetMultipleValues(String prompt, Vector choiceList) throws PreviousRequestException;

    public int[] createChoiceListAndGetMultipleValues(String prompt, String[] candidateArray) throws PreviousRequestException;

    public int[] createChoiceListAndGetMultipleValuesWithDefaults(String prompt, Vector choiceList, int[] selectedIndexArray) throws PreviousRequestException;

    /**
     * The only multiple-choice prompt that takes a Vector of details next to the choices.
     */
    public int[] promptMultipleWithDefaults(String prompt, Vector choiceList, int[] selectedIndexes, Vector details) throws PreviousRequestException;

    public void wprint(String text);

    public void wprint(String text, int width);

    public void wprintln(String text);

    public void wprintln(String text, int width);

    public void wprintlnPaged(String text, int width, int pageAfter);

    /**
     * Of the printing methods, only the ones that break the text up declare
     * PreviousRequestException.
     */
    public void wprintlnWithBreaks(String text) throws PreviousRequestException;

    public void wprintlnWithBreaks(String text, String prompt, int width, int linesBetweenBreaks) throws PreviousRequestException;
}
