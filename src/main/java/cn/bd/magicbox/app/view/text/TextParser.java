/*
 * Turns marker tokens such as #hot# in text into inline drawable images. The shared instance maps
 * each token to a drawable id looked up by name and compiles one regex that matches any token.
 * parseSpans then lays an ImageSpan over each match.
 */
package cn.bd.magicbox.app.view.text;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import cn.bd.magicbox.app.AppContext;

import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本转换辅助类
 */
public class TextParser {	
	private static TextParser instance = new TextParser();
	
	/**
	 * These are set when the class first loads, so AppContext.G() must already be usable by then.
	 */
	protected Resources resource = AppContext.G().getResources();
	protected String pkgName = AppContext.G().getPackageName();
	
    private final HashMap<String, Integer> mTextToRes = new HashMap<String, Integer>();
	
	private final Pattern mPattern;

	private TextParser(){		
		mTextToRes.put("#hot#", resource.getIdentifier("hot", "drawable", pkgName));		
		mTextToRes.put("#ding#", resource.getIdentifier("ding", "drawable", pkgName));
		mTextToRes.put("#recommend#", resource.getIdentifier("recommend", "drawable", pkgName));
		
		mPattern = buildPattern();
	}
	
	public static TextParser G(){
		return instance;
	}	
	
    private Pattern buildPattern() {
        final StringBuilder patternString = new StringBuilder();
        final Set<String> mSmileyTexts = mTextToRes.keySet(); 
        // Builds (tok1|tok2|tok3) from the map keys in key-set order; Pattern.quote keeps the #
        // and any other characters in a token literal.
        patternString.append('(');
        for (final String s : mSmileyTexts) {
            patternString.append(Pattern.quote(s));
            patternString.append('|');
        }
        // replace the last '|' with a ')'
        patternString.replace(patternString.length() - 1, patternString.length(), ")");
        
        return Pattern.compile(patternString.toString());
    }
	
	public SpannableStringBuilder parseSpans(CharSequence text, Context cxt){

		SpannableStringBuilder spBuilder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);

		while (matcher.find()) {
		    // For "a #hot# b" the match is #hot# from 2 to 7, so the image covers exactly those
		    // five characters and the rest stays text.
		    final int resId = mTextToRes.get(matcher.group());
		    
			spBuilder.setSpan(new ImageSpan(cxt,resId), matcher.start(),
					matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return spBuilder;
	}	
}
