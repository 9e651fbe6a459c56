/*
 * Checks one field value of a declaration against a list of constraint commands and collects an
 * error line for each command that fails. separaIstruzioni splits a constraint string into
 * commands such as "C(...)" or "R(...)". interprete dispatches each command by its first character
 * to a calculation, comparison or tolerance-range method. Those methods read other fields from the
 * Dichiarazione by joining an 8-character field code with the occurrence suffix, which is the part
 * of riga after its first 8 characters. Each failure yields a code followed by three 16-character
 * columns, and an empty Vector means no command produced an error.
 */
package zallavo.IDTE.generale2003;

import java.util.Enumeration;
import java.util.Vector;

public class Vincoli {
    
    /**
     * Evaluates the expression strictly left to right with no operator precedence, so A+B*C gives
     * (A+B)*C, then truncates toward zero. Example: riga "XXXXXXXX001" gives the suffix "001", and
     * istruzione "AAAAAAAA+BBBBBBBB-CCCCCCCC" reads AAAAAAAA001=10, BBBBBBBB001=5 and
     * CCCCCCCC001=3, returning 12. riga and istruzione must each be at least 8 characters long.
     */
    public long calcola(String riga, String record, String istruzione, Dichiarazione dichiar){
        String occor = riga.substring(8,riga.length());
        double tot = Util.valoreDouble(dichiar.prendiValoreCampo(istruzione.substring(0,8)+occor));
        // istruzione: codice campo di 8 caratteri seguito da gruppi di operatore + codice campo di 8 caratteri
        for(int i = 8; i+9 <= istruzione.length(); i+=9){
            // The loop condition never reaches a trailing fragment shorter than 9 characters, so
            // such a fragment is ignored.
            String rigcol = istruzione.substring(i+1,i+9);
            double parz = Util.valoreDouble(dichiar.prendiValoreCampo(rigcol+occor));
            // An operator character other than + - * / leaves tot unchanged, although its field
            // has already been read.
            if(istruzione.charAt(i) == '+')
                tot+=parz;
            if(istruzione.charAt(i) == '-')
                tot-=parz;
            if(istruzione.charAt(i) == '*')
                tot*=parz;
            if(istruzione.charAt(i) == '/')
                tot/=parz;                                                                              
        }
        return (long)tot;
    }
    
    
    /**
     * Uses the same left-to-right evaluation as calcola, except that a negative total is raised to
     * 0 before truncation. For example, -7.5 returns 0 where calcola would return -7.
     */
    public long calcola2(String riga, String record, String istruzione, Dichiarazione dichiar){
        String occor = riga.substring(8,riga.length());
        double tot = Util.valoreDouble(dichiar.prendiValoreCampo(istruzione.substring(0,8)+occor));
        for(int i = 8; i+9 <= istruzione.length(); i+=9){
            String rigcol = istruzione.substring(i+1,i+9);
            double parz = Util.valoreDouble(dichiar.prendiValoreCampo(rigcol+occor));
            if(istruzione.charAt(i) == '+')
                tot+=parz;
            if(istruzione.charAt(i) == '-')
                tot-=parz;
            if(istruzione.charAt(i) == '*')
                tot*=parz;
            if(istruzione.charAt(i) == '/')
                tot/=parz;                                                        
        }
        // il risultato non può essere negativo
         if(tot < 0)
            tot = 0;
        return (long)tot;
    }
    
    /**
     * Runs each command in vec against record, the value being checked, and returns one formatted
     * error string per failing command, in vec order. The command types C, E, D, =, >, <, {, }, N,
     * T and M parse record with Long.parseLong. For these, record must hold a plain integer, or a
     * NumberFormatException is thrown.
     */
    public Vector interprete(String riga, String record, int info, Vector vec, Dichiarazione dichiar){
        Vector ret = new Vector();        
        
        long risultato =0 ;               
        long CRisultato = 0;
        String ind = "";  
        
        Enumeration enume = vec.elements();
                
        while(enume.hasMoreElements()){               
            // ris1 and ris2 are reset for each command and carry either the computed value or the
            // min/max bounds into the output line.
            long ris1=0;
            long ris2=0;
            String comando = (String)enume.nextElement();            
            // The first character is the instruction type and vincoli is the text inside the
            // parentheses. For example, "C(AAAAAAAA+BBBBBBBB)" gives vincoli "AAAAAAAA+BBBBBBBB".
            String vincoli = comando.substring(2,comando.length()-1);
            
            switch (comando.charAt(0)){                               
                // 'E' has no body of its own and falls through to 'C'.
                case 'E':                    
                case 'C': ris1= calcola(riga,record,vincoli,dichiar);
                          
                    // Code 1018 marks any difference between the computed total and record.
                    if(ris1-Long.parseLong(record)!=0)
                          ind = "1018";
                        break;
                case 'D': ris1= calcola2(riga,record,vincoli,dichiar);
                                           
                    if(ris1-Long.parseLong(record)!=0)
                          ind = "1018";        
                     break;
                 // info selects how record is compared with the range in vincoli. A value of 1
                 // compares it as text; 10 or any value from 100 to 199 compares it as a long; 6
                 // compares it as a double after right-trimming. Any other info never raises 1012.
                 case 'R': if(info == 1){
                              if(!Util.isInside(record, vincoli))
                                  ind = "1012";
                          }
                          if(info / 100 == 1 ||  info == 10){
                             if(!Util.isInside(Long.parseLong(record), vincoli))
                                ind = "1012"; 
                          }
                           if(info == 6){                            
                             if(!Util.isInside(Util.valoreDouble(Util.trimR(record)), vincoli))
                                ind = "1012"; 
                          }                        
                        break;
                 // The comparison helpers return 0 when record satisfies the relation with the
                 // referenced field, so a nonzero result is a failure, and each relation has its
                 // own code from 1080 to 1084.
                 case '=': ris1= uguale(riga,record,vincoli,dichiar);                        
                         if(ris1 != 0)
                              ind = "1084";
                        break;
                case '>': ris1= maggiore(riga,record,vincoli,dichiar);                        
                        if(ris1 != 0)
                              ind = "1080";                             
                        break;                                                
                case '<': ris1= minore(riga,record,vincoli,dichiar);                        
                        if(ris1 != 0)
                              ind = "1082";                             
                        break;
                 case '{': ris1= minoreUguale(riga,record,vincoli,dichiar);                        
                        if(ris1 != 0)
                              ind = "1083";                             
                        break;
                case '}': ris1= maggioreUguale(riga,record,vincoli,dichiar);                        
                        if(ris1 != 0)
                              ind = "1081";          
                        
                        break;                 
                // The tolerance helpers return an empty string when record is in range. Otherwise
                // they return min in the first 16 characters and max in the next 13, which are
                // read back here as ris1 and ris2.
                case 'N': String ris_neg ="";                         
                     ris_neg = troncaNegativo(riga,record,vincoli,dichiar);     
                     
                     if(ris_neg.length() != 0){
                         ind = "1018";
                         ris1 = Long.parseLong(ris_neg.substring(0,16).trim());
                         ris2 = Long.parseLong(ris_neg.substring(16,29).trim());
                     }
                     break;                     
                case 'T': String ris_comb ="";
                     
                     ris_comb = tronca(riga,record,vincoli,dichiar);
               
                     if(ris_comb.length() != 0){
                         ind = "1018";
                         ris1 = Long.parseLong(ris_comb.substring(0,16).trim());
                         ris2 = Long.parseLong(ris_comb.substring(16,29).trim());
                     }                     
                     break;
                case 'M': String ris_max ="";
                     
                     ris_max = troncaMax(riga,record,vincoli,dichiar);
                     
                     if(ris_max.length() != 0){
                         ind = "1018";
                         ris1 = Long.parseLong(ris_max.substring(0,16).trim());
                         ris2 = Long.parseLong(ris_max.substring(16,29).trim());
                     }                     
                     break;
                default: break;
            }
                      
            if(!ind.equals("")){
               Integer tIng = new Integer(ind);
               String ist="";
               // Comparison failures report riga and the compared field code with its suffix
               // instead of record. A 1012 range failure reports only record. A 1018 with ris2
               // equal to zero reports record and ris1, so a tolerance failure whose max is 0
               // shows only its min. Anything else reports record, ris1 and ris2.
               if((1080 <= tIng.intValue() && tIng.intValue()<= 1084))
                    ist = ind+Util.formStr(16,riga,'L')+Util.formStr(16,vincoli+riga.substring(8,riga.length()),'L')+Util.formStr(16,"",'L');
               else if(ris1 == 0 && ris2 == 0 && !ind.equals("1018"))              
                    ist = ind+Util.formStr(16,record,'L')+Util.formStr(16,"",'L')+Util.formStr(16,"",'L');
               else if(ris2 == 0)
                    ist = ind+Util.formStr(16,record,'L')+Util.formStr(16,Util.format(ris1),'L')+Util.formStr(16,"",'L');
               else
                    ist = ind+Util.formStr(16,record,'L')+Util.formStr(16,Util.format(ris1),'L')+Util.formStr(16,Util.format(ris2),'L');
                             
               ret.addElement(ist);
            }                          
            // Clearing ind here keeps one failure from being reported again for the following
            // commands, so each command adds at most one line.
            ind = "";  
           
        }                                                     
        return ret;
    }
    
    
   
    /**
     * Splits a constraint string into commands, each running from the character before '(' through
     * the next ')'. Example: "C(AAAAAAAA+BBBBBBBB)R(1-9)" gives "C(AAAAAAAA+BBBBBBBB)" and
     * "R(1-9)". A '(' at index 0 makes inizio -1, and the substring call then throws. Parentheses
     * must not nest, because only the last '(' before each ')' is kept.
     */
    public Vector separaIstruzioni(String stringa){
        int inizio=0;
        Vector result = new Vector();
        
        // ogni istruzione è il carattere prima di '(' fino alla ')' compresa
        for(int i = 0; i < stringa.length(); i++){
           if(stringa.charAt(i) == '(')
               inizio = i-1;
           if(stringa.charAt(i) == ')'){
               result.addElement(stringa.substring(inizio,i+1));
           }
        }
        return result;
    }
    
    
    /**
     * Returns 0 when record is greater than the field named by istruzione plus the riga suffix,
     * and 1 otherwise. Here istruzione is a single 8-character code, not an expression, and the
     * long is widened to double for the comparison.
     */
    public long maggiore(String riga, String record, String istruzione, Dichiarazione dichiar){
        String occor = riga.substring(8,riga.length());
        String agg = istruzione+occor;
        if(Long.parseLong(record) > Util.valoreDouble(dichiar.prendiValoreCampo(agg)))
            return 0;
        else
            return 1;        
    }
    
    /**
     * Returns 0 when record is at least the referenced field, so equality counts as a pass.
     */
    public long maggioreUguale(String riga, String record, String istruzione, Dichiarazione dichiar){
        String occor = riga.substring(8,riga.length());
        String agg = istruzione+occor;
        if(Long.parseLong(record) >= Util.valoreDouble(dichiar.prendiValoreCampo(agg)))
            return 0;        
        else
            return 1;        
    }       
    
    
    /**
     * Returns 0 only when record is strictly below the referenced field.
     */
    public long minore(String riga, String record, String istruzione, Dichiarazione dichiar){
        String occor = riga.substring(8,riga.length());
        String agg = istruzione+occor;
        if(Long.parseLong(record) < Util.valoreDouble(dichiar.prendiValoreCampo(agg)))
            return 0;
        else
            return 1;        
    }
    
    /**
     * Returns 0 when record is at most the referenced field.
     */
    public long minoreUguale(String riga, String record, String istruzione, Dichiarazione dichiar){
        String occor = riga.substring(8,riga.length());
        String agg = istruzione+occor;
        if(Long.parseLong(record) <= Util.valoreDouble(dichiar.prendiValoreCampo(agg)))
            return 0;
        else
            return 1;        
    }
    
    
    /**
     * Returns 0 only when record equals the field value exactly as a double, so a field with a
     * fractional part never matches.
     */
    public long uguale(String riga, String record, String istruzione, Dichiarazione dichiar){
        String occor = riga.substring(8,riga.length());
        String agg = istruzione+occor;        
        if(Long.parseLong(record) == Util.valoreDouble(dichiar.prendiValoreCampo(agg)))
            return 0;
        else
            return 1;        
    }
    
    
    /**
     * Checks record against a tolerance range around the total instead of requiring an exact
     * match. Only + and - are applied. pos counts the positive added operands, including the
     * first, and neg counts the positive subtracted ones. The range runs from tot-neg to
     * tot+pos-1, or up to tot when nothing positive was added. Example: A=10, +B=5, -C=3 gives tot
     * 12, pos 2 and neg 1, so the range is 11 to 13, and record 14 returns min 11 and max 13.
     */
    public String troncaNegativo(String riga, String record, String istruzione, Dichiarazione dichiar){
        long neg =0 ;
        long pos=0 ;
        String occor = riga.substring(8,riga.length());
        double tot = Util.valoreDouble(dichiar.prendiValoreCampo(istruzione.substring(0,8)+occor));
       
        if(tot > 0)
            pos++;
       
        for(int i = 8; i+9 <= istruzione.length(); i+=9){
            String rigcol = istruzione.substring(i+1,i+9);
            double parz = Util.valoreDouble(dichiar.prendiValoreCampo(rigcol+occor));
            if(istruzione.charAt(i) == '+'){
                tot+=parz;
                if(parz > 0)
                    pos++;
            }
            if(istruzione.charAt(i) == '-'){
                tot-=parz;
                if(parz > 0)
                    neg++;         
            }                                                                        
        }
        
        long min = (long)tot - neg;
        
        long max = 0;
        if(pos == 0)                        
            max = (long)tot;
        else 
            max = (long)tot+pos-1;  
        
        // Formats min and max to widths 16 and 13, matching the slices that interprete parses
        // back.
        if(!(min <= Long.parseLong(record) && Long.parseLong(record) <= max))
           return Util.formStr(16,""+min,'L')+Util.formStr(13,""+max,'L');
        else
            return "";
    }

    /**
     * Counts operands the same way as troncaNegativo, but the lower bound is fixed at 0. The upper
     * bound, tot+pos-1 or tot, is raised to 0 if negative. Example: tot -4 with pos 0 gives the
     * range 0 to 0.
     */
    public String troncaMax(String riga, String record, String istruzione, Dichiarazione dichiar){
        long neg=0 ;
        long pos=0 ;
        String occor = riga.substring(8,riga.length());
        double tot = Util.valoreDouble(dichiar.prendiValoreCampo(istruzione.substring(0,8)+occor));
       
        if(tot > 0)
            pos++;
       
        for(int i = 8; i+9 <= istruzione.length(); i+=9){
            String rigcol = istruzione.substring(i+1,i+9);
            double parz = Util.valoreDouble(dichiar.prendiValoreCampo(rigcol+occor));
            if(istruzione.charAt(i) == '+'){
                tot+=parz;
                if(parz > 0)
                    pos++;
            }
            if(istruzione.charAt(i) == '-'){
                tot-=parz;
                if(parz > 0)
                    neg++;         
            }                                                                        
        }
       
        long min = 0;
        long max = 0;

        if(pos == 0)                        
            max = (long)tot;
        else 
            max = (long)tot+pos-1;
        if(max < 0)
            max=0;
       
        if(!(min <= Long.parseLong(record) && Long.parseLong(record) <= max))
           return Util.formStr(16,""+min,'L')+Util.formStr(13,""+max,'L');
        else
            return "";
    }
    
    /**
     * Builds the same range as troncaNegativo, but both bounds are raised to 0 when negative.
     * Example: tot 2 with neg 4 and pos 1 gives min -2, raised to 0, and max 2, so any record from
     * 0 to 2 passes.
     */
    public String tronca(String riga, String record, String istruzione, Dichiarazione dichiar){
        long neg =0 ;
        long pos=0 ;
        String occor = riga.substring(8,riga.length());
        double tot = Util.valoreDouble(dichiar.prendiValoreCampo(istruzione.substring(0,8)+occor));
       
        if(tot > 0)
            pos++;
       
        for(int i = 8; i+9 <= istruzione.length(); i+=9){
            String rigcol = istruzione.substring(i+1,i+9);
            double parz = Util.valoreDouble(dichiar.prendiValoreCampo(rigcol+occor));
            if(istruzione.charAt(i) == '+'){
                tot+=parz;
                if(parz > 0)
                    pos++;
            }
            if(istruzione.charAt(i) == '-'){
                tot-=parz;
                if(parz > 0)
                    neg++;         
            }                                                                        
        }
       
        long min = (long)tot - neg;
        if(min < 0)
            min=0;
        long max = 0;

        if(pos == 0)                        
            max = (long)tot;
        else 
            max = (long)tot+pos-1;  
        if(max < 0)
            max=0;
       
        if(!(min <= Long.parseLong(record) && Long.parseLong(record) <= max))
           return Util.formStr(16,""+min,'L')+Util.formStr(13,""+max,'L');
        else
            return "";
    }
       
}
