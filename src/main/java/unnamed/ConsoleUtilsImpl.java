package unnamed;

import com.zerog.ia.api.pub.ConsoleUtils;
import com.zerog.ia.api.pub.PreviousRequestException;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Singleton console helper; every prompt reads from ConsoleIO.consoleReader and writes to ConsoleIO.stdOut, so
 * callers share one console stream.
 */
public class ConsoleUtilsImpl
    implements ConsoleUtils
{
    //-----------------------------------------------------------------------------
    //- Static Members and Initialization -----------------------------------------
    //-----------------------------------------------------------------------------
    private static ConsoleUtilsImpl instance = new ConsoleUtilsImpl();

    private ConsoleUtilsImpl()
    {
    }

    public static ConsoleUtilsImpl getInstance()
    {
        return instance;
    }

    /**
     * Prompt for a string input.
     *
     * @param  sPrompt The prompt to be displayed before the value is read in.
     * @return The string input that was entered.
     */
    public String promptAndGetValue(String sPrompt)
        throws PreviousRequestException
    {
        return promptAndGetValue(sPrompt, true);
    }

	/**
     * Prompt for a string input. If prompt is true, the prompt is repeated
     * until a non-blank value is entered.
	 *
     */
    public String promptAndGetValue(String sPrompt, boolean prompt)
        throws PreviousRequestException
    {
        String sValue = "";

        if (sPrompt == null)
        {
            sPrompt = "";
        }

        // Prompts are wrapped at 76 columns, leaving room for the ": " suffix and the three-space
        // continuation indent.
        Vector vPrompt = wrapLabeledText(sPrompt, 76);
        if (prompt)
        {
            // A null from readLine here would throw on trim, so this loop relies on the input
            // stream never returning null.
            do
            {
				printPrompt(vPrompt);
                sValue = ConsoleIO.consoleReader.readLine();
            } while (sValue.trim().equals(""));
        }
        else
        {
			printPrompt(vPrompt);
			sValue = ConsoleIO.consoleReader.readLine();
        }

        return sValue;
    }

    //-----------------------------------------------------------------------------
    //- Public Methods ------------------------------------------------------------
    //-----------------------------------------------------------------------------
    /**
     * Get input of a string value. The echo character is not used on the console.
     *
     * @param sPrompt        The desired prompt.
     * @param chEchoCharacter The replacement/echo character (ignored).
     * @return The string that was entered.
     */
    public String promptAndGetValueWithEchoCharacter(String sPrompt, char chEchoCharacter)
        throws PreviousRequestException
    {
        // The echo character is ignored and the value is shown as typed; a blank answer is
        // accepted.
        return promptAndGetValue(sPrompt, false);
    }

    /**
     * Prompt for a value while providing a default. If the user just presses Enter
     * the default value will be returned. Otherwise, the value that the user types
     * will be returned.
     *
     * @param sPrompt       The desired prompt.
     * @param sDefaultValue The default which will be returned if the user just presses
     *                      Enter.
     * @return The value that was entered by the user.
     */
    public String promptAndGetValueWithDefaultValue(String sPrompt, String sDefaultValue)
        throws PreviousRequestException
    {
        String sValue = "";

        if (sPrompt == null)
        {
            sPrompt = "";
        }

        StringBuffer sbPrompt = new StringBuffer(sPrompt);
        sbPrompt.append(" (DEFAULT: ");
        sbPrompt.append(sDefaultValue);
        sbPrompt.append(")");
        Vector vPrompt = wrapLabeledText(sbPrompt.toString(), 76);
		printPrompt(vPrompt);
        sValue = ConsoleIO.consoleReader.readLine();
        // An empty line takes the default; a line of only spaces does not, because no trim is done
        // here.
        if ( (sValue == null) || (sValue.equals("")) )
        {
            sValue = sDefaultValue;
        }

        return sValue;
    }

    /**
     * Displays the given prompt and waits for the user to press Enter.
     *
     * @param prompt The desired prompt.
     */
    public void enterToContinue(String prompt)
        throws PreviousRequestException
    {
        promptAndGetValue(prompt, false);
    }

	public void enterToContinue()
		throws PreviousRequestException
	{
        promptAndGetValue(LocalizedStrings.getString("ConsoleUtils.enterToContinue"), false);
	}

    /**
     * Prompts for a bilateral choice. If you pass it Yes,No it will allow YES,Yes,yes,NO,No,no
     * Always returns exactly the given yes or no string.
     *
     * @param prompt  String that should be displayed for user
     * @param yesChar String that represents a yes
     * @param noChar String that represents a no
     * @return The decision.
     */
    public String promptAndBilateralChoice(String prompt, String yesChar, String noChar)
        throws PreviousRequestException
    {
        String chosen;
        String yes = yesChar.trim();
        String no = noChar.trim();
        // This loops until one of the two choices is entered; any other answer repeats the prompt.
        while (true)
        {
            // The comparison ignores case only; the prompt shows the trimmed choices, but the
            // original untrimmed yes or no string is returned so callers can compare by equality.
            chosen = promptAndGetValue(prompt + " (" + yes + "/" + no + ")").trim().toUpperCase();
            if (chosen.equals(yes.toUpperCase()))
            {
                return yesChar;
            }
            else if (chosen.equals(no.toUpperCase()))
            {
                return noChar;
            }
        }
    }

    /**
     * Prompts for a yes/no choice.
     *
     * @param prompt String that should be displayed for user
     * @return The decision.
     */
    public boolean promptAndYesNoChoice(String prompt)
        throws PreviousRequestException
    {
        String yes = LocalizedStrings.getString("ConsoleUtils.yesChar");
        // The result is compared with the same localized string that was passed in, which is
        // exactly what promptAndBilateralChoice returns.
        return promptAndBilateralChoice(prompt, yes, LocalizedStrings.getString("ConsoleUtils.noChar")).equals(yes);
    }

    /**
     * Asks if the input is correct.
     *
     * @return true if the user answered yes.
     */
    public boolean isThisCorrectPrompt()
        throws PreviousRequestException
    {
        return promptAndYesNoChoice(LocalizedStrings.getString("ConsoleUtils.isThisCorrect"));
    }

    public int[] createChoiceList(Vector choiceList)
    {
        return createChoiceList(choiceList, -1);
    }

    public int[] createChoiceList(Vector choiceList, int selectedIndex)
    {
        String[] choiceStringArray = new String[choiceList.size()];
        choiceList.copyInto(choiceStringArray);
        return createChoiceList(choiceStringArray, selectedIndex);
    }

    public int[] createChoiceList(String[] choiceList)
    {
        return createChoiceList(choiceList, -1);
    }

    /**
     * Turns the given String[] into a numbered console list.
     *
     * @param candidateArray The list to be numbered.
     * @param selectedIndex The index of a default selection.
     * @return An array mapping each displayed number to its index in the list.
     */
    public int[] createChoiceList(String[] candidateArray, int selectedIndex)
    {
        // Despite the name, this counts the non-blank entries; blank or null entries get a blank
        // line but no number.
        int noBlanks = 0;
        for (int i = 0; i < candidateArray.length; i++)
        {
            if (!(candidateArray[i] == null || candidateArray[i].trim().equals("")))
            {
                noBlanks++;
            }
        }

        // Slot 0 is -1 so that typing 0 maps to an invalid index. For {"a", "", "b"} the result is
        // {-1, 0, 2}: number 2 maps to array index 2.
        int[] columnNumbers = new int[noBlanks + 1];
        int count = 1;
        if (columnNumbers.length > 0)
        {
            columnNumbers[0] = -1;
        }

        for (int i = 0; i <= candidateArray.length - 1; i++)
        {
            if (candidateArray[i] == null || candidateArray[i].trim().equals(""))
            {
                ConsoleIO.stdOut.println();
            }
            else
            {
                // Left padding keeps numbers up to 99 aligned on the right, for example "  1-"
                // next to " 10-".
                if (count < 10)
                {
                    ConsoleIO.stdOut.print("  ");
                }
                else if (count < 100)
                {
                    ConsoleIO.stdOut.print(" ");
                }

                // selectedIndex is a 0-based array index; -1 marks nothing.
                if (i != selectedIndex)
                {
                    ConsoleIO.stdOut.print("  ");
                }
                else
                {
                    ConsoleIO.stdOut.print("->");
                }

                ConsoleIO.stdOut.println(count + "- " + candidateArray[i]);
                columnNumbers[count] = i;
                count++;
            }
        }

        return columnNumbers;
    }

    /**
     * Turns the given String[] into a numbered console list.
     *
     * @param candidateArray The list to be numbered.
     * @param selectedIndexArray An array of the 1-based positions of the default selections.
     * @return An array mapping each displayed number to its index in the list.
     */
    public int[] createChoiceList(String[] candidateArray, int[] selectedIndexArray)
    {
        int noBlanks = 0;
        for (int i = 0; i < candidateArray.length; i++)
        {
            if (!(candidateArray[i] == null || candidateArray[i].trim().equals("")))
            {
                noBlanks++;
            }
        }

        int[] columnNumbers = new int[noBlanks + 1];
        int count = 1;
        if (columnNumbers.length > 0)
        {
            columnNumbers[0] = -1;
        }

        for (int i = 0; i <= candidateArray.length - 1; i++)
        {
            if (candidateArray[i] == null || candidateArray[i].trim().equals(""))
            {
                ConsoleIO.stdOut.println();
            }
            else
            {
                if (count < 10)
                {
                    ConsoleIO.stdOut.print("  ");
                }
                else if (count < 100)
                {
                    ConsoleIO.stdOut.print(" ");
                }

                boolean selected = false;
                for (int k=0; selectedIndexArray != null && k < selectedIndexArray.length; k++)
                {
                    // Here the defaults are 1-based array positions, not displayed numbers, so a
                    // blank entry before a default does not shift it.
                    if ((i+1) == selectedIndexArray[k])
                    {
                        selected = true;
                        break;
                    }
                }

                if (!selected)
                {
                    ConsoleIO.stdOut.print("  ");
                }
                else
                {
                    ConsoleIO.stdOut.print("->");
                }

                ConsoleIO.stdOut.println(count + "- " + candidateArray[i]);
                columnNumbers[count] = i;
                count++;
            }
        }

        return columnNumbers;
    }

    /**
     * Displays a numbered list of selections on the console to the user, and returns the
     * index of the chosen item in the list.
     *
     * @param prompt                      - what to say to the user to get the choice.
     * @param choiceList                  - what the items in the list are.
     * @return The index of the chosen item.
     */
    public int createChoiceListAndGetValue(String prompt, Vector choiceList)
        throws PreviousRequestException
    {
        return createChoiceListAndGetValue(prompt, choiceList, -1);
    }

    public int createChoiceListAndGetValue(String prompt, Vector choiceList, int selectedIndex)
        throws PreviousRequestException
    {
        String[] choiceStringArray = new String[choiceList.size()];
        choiceList.copyInto(choiceStringArray);

        return createChoiceListAndGetValue(prompt, choiceStringArray, selectedIndex);
    }

    public int createChoiceListAndGetValue(String prompt, String[] candidateArray)
        throws PreviousRequestException
    {
        return createChoiceListAndGetValue(prompt, candidateArray, -1);
    }

    /**
     * Displays a numbered list of selections on the console to the user, and returns the
     * index of the chosen item in the list. If a valid default is given, pressing Enter
     * selects it.
     *
     * @param prompt                      What to say to the user to get the choice.
     * @param candidateArray              The items in the list.
     * @return The index of the chosen item.
     */
    public int createChoiceListAndGetValue(String prompt, String[] candidateArray, int selectedIndex)
        throws PreviousRequestException
    {
        int iSelection = 0;
        int[] columns = createChoiceList(candidateArray, selectedIndex);
        ConsoleIO.stdOut.println();
        do
        {
            String inputText = "";
            iSelection = -1;

            boolean validSelectedIndex = false;
            // The default counts only if it is in range and names a non-blank entry; otherwise
            // blank input is refused by the prompt loop.
            if ( (selectedIndex > -1) && (selectedIndex <= (candidateArray.length-1)) &&
                 (!(candidateArray[selectedIndex] == null || candidateArray[selectedIndex].trim().equals(""))) )
            {
                validSelectedIndex = true;
            }

            inputText = promptAndGetValue(prompt, !validSelectedIndex);
            if ( (!validSelectedIndex) || (!((inputText == null) || ("".equals(inputText.trim())))) )
            {
                try
                {
                    // The typed number is a displayed number and is turned into an array index
                    // through columns; a non-number, 0 or a number out of range becomes -1 and the
                    // user is asked again.
                    iSelection = Integer.parseInt(inputText);
                    iSelection = columns[iSelection];
                }
                catch (Exception e)
                {
                    iSelection = -1;
                }
            }
            else
            {
                iSelection = selectedIndex;
            }
        } while (iSelection < 0 || iSelection > candidateArray.length - 1);

        return iSelection;
    }

    /**
     * Displays a numbered list of selections on the console to the user, and returns the
     * indices of the chosen items.
     */
    public int[] createChoiceListAndGetMultipleValues(String prompt, Vector choiceList)
        throws PreviousRequestException
    {
        String[] choiceStringArray = new String[choiceList.size()];
        choiceList.copyInto(choiceStringArray);

        return createChoiceListAndGetMultipleValues(prompt, choiceStringArray);
    }

    /**
     * Displays a numbered list of selections on the console to the user, and returns the
     * indices of the chosen items, entered as a comma separated list.
     *
     * @param prompt                      What to say to the user to get the choice.
     * @param candidateArray              The items in the list.
     * @return The indices of the chosen items.
     */
    public int[] createChoiceListAndGetMultipleValues(String prompt, String[] candidateArray)
        throws PreviousRequestException
    {
        boolean allOK = false;
        int[] vTmp = null;
        int[] columns = createChoiceList(candidateArray, -1);
        int iSelection = 0;

        ConsoleIO.stdOut.println();
        do
        {
            allOK = false;
            String inputText = "";
            vTmp = null;

            inputText = promptAndGetValue(prompt, true);
            // Tokens are split on commas only, so "1, 2" leaves " 2", which parses to 0 and is
            // rejected as invalid.
            StringTokenizer st = new StringTokenizer(inputText, ",");
            if (st != null)
            {
                int tokenCount = st.countTokens();
                vTmp = new int[tokenCount];
                for (int i = 0; i < tokenCount; i++)
                {
                    int item = 0;

                    try
                    {
                        item = Integer.parseInt(st.nextToken());
                    }
                    catch (Exception e)
                    {
                        item = 0;
                    }

                    // The check is against the count of numbered entries, so a number past the
                    // last numbered item asks again.
                    if ( (item < 1) || (item >= columns.length) )
                    {
                        allOK = false;
                        ConsoleIO.stdOut.println();
                        ConsoleIO.stdOut.println(LocalizedStrings.getString("ConsoleUtils.invalidInput"));
                        ConsoleIO.stdOut.println();
                        break;
                    }

                    vTmp[i] = columns[item];
                    allOK = true;
                }
            }
        } while (!allOK);

        return vTmp;
    }

    /**
     * Displays a numbered list of selections on the console to the user, with the given
     * defaults marked, and returns the indices of the chosen items.
     *
     * @param prompt                      What to say to the user to get the choice.
     * @param choiceList                  The items in the list.
     * @return The indices of the chosen items, or null if the user just pressed Enter.
     */
    public int[] createChoiceListAndGetMultipleValuesWithDefaults(String prompt, Vector choiceList, int[] selectedIndexArray)
        throws PreviousRequestException
    {
        return promptMultipleWithDefaults(prompt, choiceList, selectedIndexArray, null);
    }

    /**
     * Converts a comma list of displayed numbers into array indices; any bad token aborts the
     * whole list with an exception.
     */
    private int[] parseIndices(String candidate, int iSize, int[] indexArray)
        throws IllegalArgumentException, NumberFormatException
    {
        StringTokenizer st = new StringTokenizer(candidate, ",");
        int[] vTmp = new int[st.countTokens()];
        int ctr = 0;

        while (st.hasMoreTokens())
        {
            int iTmp = Integer.parseInt(st.nextToken());
            if ( (iTmp < 1) || (iTmp > iSize) )
            {
                throw new IllegalArgumentException();
            }

            vTmp[ctr++] = indexArray[iTmp];
        }

        return vTmp;
    }

    /**
     * Input such as "3?" asks for details on displayed item 3; the '?' is removed before parsing.
     * The result is an array index used to look up details.
     */
    private int parseSingleIndex(String candidate, int iSize, int[] indexArray)
        throws IllegalArgumentException, NumberFormatException
    {
        int singleIndex;

        // the number is read with the '?' removed
        int tmpIndex = candidate.indexOf('?');
        if (   (candidate == null)
            || (candidate.length() <= 1)
            || (tmpIndex == -1)  )
        {
            throw new IllegalArgumentException();
        }

        // A number past the last displayed item throws ArrayIndexOutOfBoundsException, which the
        // caller reports as invalid input.
        singleIndex = Integer.parseInt(candidate.substring(0, tmpIndex) + candidate.substring(tmpIndex + 1, candidate.length()));
        singleIndex = indexArray[singleIndex];

        return singleIndex;
    }

    /**
     * @return null if the user just pressed Enter.
     */
    public int[] promptMultipleWithDefaults(String prompt, Vector choiceList, int[] selectedIndexes, Vector details)
        throws PreviousRequestException
    {
        String[] choiceStringArray = new String[choiceList.size()];
        choiceList.copyInto(choiceStringArray);
        int[] vTmp = null;
        boolean okay = false;
        int[] indexArray = createChoiceList(choiceStringArray, selectedIndexes);

        ConsoleIO.stdOut.println();
        while (okay == false)
        {
            okay = false;
            vTmp = null;

            String inputText = promptAndGetValue(prompt, false);
            if ((inputText == null) || (inputText.equals("")))
            {
				// vTmp was just set to null, so this block is never entered and blank input always
				// returns null.
				if ((selectedIndexes != null) && (vTmp != null))
				{
					vTmp = new int[choiceList.size()];
					for (int i = 0; i < selectedIndexes.length && i < vTmp.length; i++)
					{
						vTmp[i] = selectedIndexes[i]-1;
					}
				}
                okay = true;
                continue;
            }

            try
            {
                // Details are shown only when there is one detail entry per choice; afterwards the
                // loop asks again.
                if ((inputText.indexOf('?') != -1) && (details != null) && (details.size() > 0) && (details.size() == choiceList.size()))
                {
                    /* >>>>> Path A: Do details.  <<<<< */
                    int singleIndex = parseSingleIndex(inputText, choiceList.size(), indexArray);
                    ConsoleIO.stdOut.println();
                    ConsoleIO.stdOut.println(details.elementAt(singleIndex));
                    ConsoleIO.stdOut.println();
                }
                else
                {
                    /* >>>>> Path B: Parse indices.  <<<<< */
                    vTmp = parseIndices(inputText, choiceList.size(), indexArray);
                    okay = true;
                }
            }
            catch (Exception e)
            {
                ConsoleIO.stdOut.println();
                ConsoleIO.stdOut.println(LocalizedStrings.getString("ConsoleUtils.invalidInput"));
                ConsoleIO.stdOut.println();
                okay = false;
            }
        }

        return vTmp;
    }

    //-----------------------------------------------------------------------------
    //- Public Non-Prompting Console Output Methods -------------------------------
    //-----------------------------------------------------------------------------
    /**
     * Wrapping print.
     *
     * @param text Text to be printed to the console.  It will have spaces cut in
     *             to cause the line to wrap at 79 characters.
     */
    public void wprint(String text)
    {
        wprint(text, 79);
    }

    /**
     * Wrapping print.
     *
     * @param text Text to be printed to the console.  It will have spaces cut in
     *             to cause the line to wrap at width characters.
     * @param width The number of characters that can be printed on a line.
     */
    public void wprint(String text, int width)
    {
        Vector v = wrapText(text, width);
        // The last wrapped line is printed without a newline; an empty text yields an empty
        // vector, and elementAt(-1) then throws.
        int vsize = v.size() - 1;
        for (int i = 0; i < vsize; i++)
        {
            ConsoleIO.stdOut.println((String)v.elementAt(i));
        }
        ConsoleIO.stdOut.print((String)v.elementAt(vsize));
    }

    /**
     * Wrapping println.
     *
     * @param text Text to be printed to the console.  It will have spaces cut in
     *             to cause the line to wrap at 79 characters.
     */
    public void wprintln(String text)
    {
        wprintln(text, 79);
    }

    /**
     * Wrapping println.
     *
     * @param text Text to be printed to the console.  It will have spaces cut in
     *             to cause the line to wrap at width characters.
     * @param width The number of characters that can be printed on a line.
     */
    public void wprintln(String text, int width)
    {
        wprintlnPaged(text, width, -1);
    }

    /**
     * Wrapping println.
     *
     * @param text Text to be printed to the console.  It will have spaces cut in
     *             to cause the line to wrap width characters.
     * @param width The number of characters that can be printed on a line.
     * @param pageAfter The number of lines before a page break, or -1 for none.
     */
    public void wprintlnPaged(String text, int width, int pageAfter)
    {
        Vector v = wrapText(text, width);
        int vsize = v.size();
        for (int i = 0; i < vsize; i++)
        {
            ConsoleIO.stdOut.println((String)v.elementAt(i));
			// After every pageAfter lines the user must press Enter; a request to go back is
			// ignored there.
			if ( (pageAfter != -1) && (((i+1) % pageAfter) == 0) )
			{
				try
				{
					enterToContinue();
				}
				catch ( PreviousRequestException e )
				{
				}
			}
        }
    }

    private Vector wrapText(String text, int width)
    {
        Vector result = new Vector();

        if (text != null && text.length() != 0)
        {
            // The delimiters are returned as tokens so that spaces and line breaks keep their
            // place in the wrapped text.
            StringTokenizer st = new StringTokenizer(text, " \t\n\r", true);
            String val = "";
            String linePart = "";
            boolean lastCR = false;

            while (st.hasMoreTokens())
            {
                String token = st.nextToken();
                boolean carriage = token.equals("\r");
                boolean line = token.equals("\n");
                // a "\n" right after "\r" is part of the same line break
                if (linePart.equals("") && line && lastCR)
                {
                    lastCR = false;
                    continue;
                }
                else
                {
                    lastCR = false;
                }

                if (line || carriage)
                {
                    lastCR = carriage;
                    result.addElement(linePart.trim());
                    linePart = "";
                }
                else
                {
                    lastCR = false;
                    int linePartLength = linePart.length();
                    int tokenLength = token.length();
                    if ((linePartLength + tokenLength) > width)
                    {
                        if (tokenLength > width)
                        {
                            // split a token that is longer than a whole line
                            String cParsed = token.substring(0, 1);
                            // Splits an overlong word into chunks of width characters; the
                            // remainder becomes the start of the next line.
                            while (token.length() > width)
                            {
                                while ((linePart.length()+1) <= width)
                                {
                                    linePart = linePart + cParsed;
                                    try
                                    {
                                        token = token.substring(1);
                                        cParsed = token.substring(0, 1);
                                    }
                                    catch (StringIndexOutOfBoundsException e)
                                    {
                                        break;
                                    }
                                }
                                result.addElement(linePart);
                                linePart = "";
                            }
                            linePart = token;
                        }
                        else
                        {
                            if (!linePart.equals(""))
                            {
                                result.addElement(linePart);
                            }

                            // A space that would overflow is dropped rather than starting the next
                            // line.
                            if (token.trim().length() == 0 && (!token.equals("\n")) && (!token.equals("\r")))
                            {
                                linePart = "";
                            }
                            else
                            {
                                linePart = token;
                            }
                        }
                    }
                    else
                    {
                        linePart += token;
                    }
                }
            }

            // The final partial line is always added, even if it is empty.
            result.addElement(linePart);
        }

        return result;
    }

    /**
     * Creates the formatting for a prompt that is to be displayed to the user on the console.
     * The returned "prompt" vector is composed of all the separate lines that the user must see.
     *
     * Every line after the first is prefaced with three spaces. The ": " is appended to the
     * last line if that line is shorter than width - 17 characters, otherwise it is put on
     * a line of its own.
     */
    private Vector wrapLabeledText(String sPrompt, int width)
    {
		Vector wrappedText = wrapText(sPrompt, width);
		Vector result = new Vector();
		if (wrappedText.size() == 0)
		{
			return result;
		}
		int preLastLineIndex = wrappedText.size() - 1;
		String lastLine = (String)wrappedText.elementAt(preLastLineIndex);

		/* Special case for one-line prompt. In this case, the last line becomes the first line.
		 */
		if (preLastLineIndex == 0)
		{
			// The 17-column margin is kept free for the answer. With width 76, a line of up to 58
			// characters takes ": " inline.
			if (lastLine.length() < (width - 17))
			{
				result.addElement((String)wrappedText.elementAt(0) + ": ");
			}
			else
			{
				result.addElement((String)wrappedText.elementAt(0));
				result.addElement("   : ");
			}
		}
		else
		{
			result.addElement((String)wrappedText.elementAt(0));
			for (int i = 1; i < preLastLineIndex; i++)
			{
				result.addElement("   " + (String)wrappedText.elementAt(i));
			}

			if (lastLine.length() < (width - 17))
			{
				result.addElement("   " + lastLine + ": ");
			}
			else
			{
				result.addElement("   " + lastLine);
				result.addElement("   : ");
			}
		}


		return result;
    }

	private void printPrompt(Vector promptVector)
	{
    	// vsize is the index of the last line; that line is printed without a newline so input
    	// follows the prompt on the same line.
    	int vsize = promptVector.size() - 1;

		if (vsize == 0)
		{
			ConsoleIO.stdOut.print((String)promptVector.elementAt(0));
		}
		else if (vsize > 0)
		{
        	for (int i = 0; i < vsize; i++)
        	{
            	ConsoleIO.stdOut.println((String)promptVector.elementAt(i));
        	}
        	ConsoleIO.stdOut.print((String)promptVector.elementAt(vsize));
		}
	}

	/**
	 ** Prints text with wrapping and breaks.
	 *  Works like a more ergonomic wprintln with the option to change into more of a "more" mode.
	 **/
	public void wprintlnWithBreaks(String text)
		throws PreviousRequestException
	{
		wprintlnWithBreaks(text, LocalizedStrings.getString("ConsoleUtils.enterToContinue"), 79, 22);
	}

	/**
	 ** Prints text with wrapping and breaks.
	 *  Works like a more ergonomic wprintln with the option to change into more of a "more" mode.
	 **/
	public void wprintlnWithBreaks(String text, String prompt, int width, int linesBetweenBreaks)
		throws PreviousRequestException
	{
        Vector v = wrapText(text, width);
        int vsize = v.size();
        for (int i = 0; i < vsize; i++)
        {
            ConsoleIO.stdOut.println((String)v.elementAt(i));
			// A pause comes after lines 0-based linesBetweenBreaks, 2*linesBetweenBreaks and so
			// on, so the first page holds one line more; a value of 0 throws ArithmeticException.
			if (   (i % linesBetweenBreaks == 0)
				&& (i > 0) )
			{
				ConsoleIO.stdOut.println();
				enterToContinue(prompt);
				ConsoleIO.stdOut.println();
			}
        }
	}
}
