package map;

/**
 * A dialog shown by MapDialog: the text (with @:/!: tags for name, head and detail), the answers
 * and the step each answer leads to (next[0] for a dialog without answers).
 */
public class SE_SELECT extends SE_BASE {
	String sQuestion;
	int iCount;
	String[] sAnswers;
	SE_BASE[] next;

	SE_SELECT(String question, String[] answers, int npcid) {
		iType = 4;
		iNpcId = npcid;
		sQuestion = question;
		iCount = answers.length;
		sAnswers = answers;
		next = new SE_BASE[iCount > 0 ? iCount : 1];
		for (int i = 0; i < iCount; i++) {
			next[i] = new SE_BASE();
			next[i].iType = 1;
			next[i].iNpcId = npcid;
			next[i].iValue = i;
		}
	}
}
