/*
 * Splits a string on a single separator character and hands out tokens in order through
 * Enumeration or nextToken. findNext looks ahead from position and records where the next token
 * ends, so hasMoreElements is a plain field read.
 */
package util;

import java.util.Enumeration;

public class Tokenizer implements Enumeration 
{    
    String source;
    char separator;
    boolean hasNext;
    int matchEnd = 0;
    int position = 0;
    
    public Tokenizer(String source_, char separator_)
    {
    	source = source_;
        separator = separator_;
    	
        findNext();
    }
    
    private void findNext()
    {
        int i = position;
        int len = source.length();
        
        // Once position passes the end there are no tokens, so an empty source or a trailing
        // separator yields no empty last token: "a;b;" gives "a" and "b".
        if (i >= len){
            hasNext = false;
            return;
        }else{                        
            while (i < len) {
                char c = source.charAt(i++);                
                if ( separator == c ) {
                    matchEnd = i - 1;
                    hasNext = true;
                    return;
                }
            } 
            // no separator left: the rest of the source is the last token
            hasNext = true;
            matchEnd = len;
        }          
    }

    public boolean hasMoreElements() 
    {
        return hasNext;
    }

    /**
     * Returns null after the last token instead of throwing.
     */
    public Object nextElement() 
    {
        if ( hasNext ) {
            String token = source.substring( position, matchEnd );
            // Skips the separator; after the final token this lands one past the end, and findNext
            // reports no more.
            position = matchEnd + 1;
            findNext();
            return token;
        } else
            return null;
    }
    
    public String nextToken()
    {
        return (String)nextElement();
    }
}
