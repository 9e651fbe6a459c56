/*
 * Validates records A, B and Z of a telematic supply of tax declarations, reports each problem
 * through Diagnostici.DIA and returns the accumulated result code. The constructor derives
 * TIPO_MODELLO and ANNO from the concrete subclass name, and TIPO_MODELLO then decides which
 * checks apply to UNI, U50, U60, U61, IVA, 770 and 77S. liquidaTRecB first sets the shared
 * severity fields codGravDatiIncoerenti and codGravConferma and then runs the private record-B
 * helpers in a fixed order. Because of this, setBanchePoste and setTipoFornitore must be called
 * before liquidaTRecB. The two static protocol checks take all their inputs as parameters and can
 * run on their own.
 */
package zallavo.IDTE.generale2003;

import zallavo.IDTE.mod770.Modello77003;
import zallavo.IDTE.modIVA.ModelloIVA03;
import zallavo.IDTE.resources.RecordParser;

/**
 * Subclasses supply getVersione and inherit the record A, B and Z checks. The fields recordB,
 * dich, TIPO_MODELLO and ANNO are assigned here but are inherited, not declared in this class.
 */
public abstract class Liquidatore extends Modello   {

    /*****************************************************************
     * Classe astratta che contiene le funzioni di liquidazione comuni
     * tra i diversi modelli.
     *****************************************************************/

    protected String flagsTelem="";

    // banchePoste: se true, fornitura inviata da banca o poste
    protected boolean banchePoste=false;

    // Tipo fornitore: tipo di fornitura telematica inviata
    protected int tipoFornitore = 0;

     // COD for Errori Gravi dati incoerenti
    protected static final int CODGRAV=16;  //16
    // COD for Errori che comportano Avvisi (4)
     protected static int CODWARNING=4; // codice gravita' 4=warning

     /**
      * Severity used for inconsistent-data diagnostics. liquidaTRecB sets it to 4 when banchePoste
      * is true and BI(192) is 1, and to CODGRAV (16) otherwise. Before the first liquidaTRecB call
      * it holds Java's default 0, and soloSulPrimoModulo passes it on as it is.
      */
     protected int codGravDatiIncoerenti;
     /**
      * Severity used in the IVA representative check when BI(101) is 9 and BL(99) is 0.
      * liquidaTRecB sets it to 8 when the inherited flagConferma is true and to 14 otherwise.
      */
     protected int codGravConferma;

     // codice Fiscale del Dichiarante
     protected String codFiscDichiarante = "";

     // Indici ctrRec[]

     // TipoRecord B
      public static final int CTR_B_INDEX=0;
     /**
      * The counter indexes share slots: CTR_RECVAR_INDEX equals CTR_C_INDEX (1), CTR_F_INDEX
      * equals CTR_D_INDEX (2) and CTR_G_INDEX equals CTR_E_INDEX (3). So one ctrRec slot stands
      * for different record types depending on which constants the caller used. liquidaTRecZ reads
      * slots 1 to 4 by number for 77S.
      */
     public static final int CTR_RECVAR_INDEX=1;

     public static final int CTR_F_INDEX=2;
     public static final int CTR_G_INDEX=3;
     public static final int CTR_H_INDEX=4;

    // TipoRecord C
    public static final int CTR_C_INDEX=1;
    // TipoRecord D
    public static final int CTR_D_INDEX=2;
    // TipoRecord E
    public static final int CTR_E_INDEX=3;
    // TipoRecord I
    public static final int CTR_I_INDEX=7;
    // TipoRecord Q
    public static final int CTR_Q_INDEX=15;
    // TipoRecord R
    public static final int CTR_R_INDEX=16;
    // TipoRecord S
    public static final int CTR_S_INDEX=17;
    // TipoRecord T
    public static final int CTR_T_INDEX=18;
    // TipoRecord U
    public static final int CTR_U_INDEX=19;
    // TipoRecord X
    public static final int CTR_X_INDEX=22;



    // costruttore 1
    protected Liquidatore()
    {
      // Delegates with a null record and a fresh Dichiarazione, so recordB is null after this
      // constructor.
      this(null,new Dichiarazione());
    }

    // costruttore 2
     protected Liquidatore(RecordParser recImp,Dichiarazione dichImp)
     {
          recordB=recImp;
          dich=dichImp;

          String nomeClasse=this.getClass().getName();
          // TIPO_MODELLO is the three characters before the last two of the fully qualified class
          // name, and ANNO is the last two. For example, a subclass named ...ModelloIVA03 gives
          // "IVA" and "03". A class name shorter than five characters would throw
          // StringIndexOutOfBoundsException.
          TIPO_MODELLO=nomeClasse.substring(nomeClasse.length()-5,nomeClasse.length()-2);
          ANNO=nomeClasse.substring(nomeClasse.length()-2);

          // getVersione is abstract and runs here, during construction and before any subclass
          // field initialisers. An override should therefore not depend on subclass instance
          // fields.
          System.out.println("La versione della Liquidazione: "+getVersione());
     }


    // Controllo del protocollo delle forniture inviate da banche e poste.
    // Restituisce i codici di errore rilevati ("0" se nessun errore):
    // esiti[0]: protocollo telematico
    // esiti[1]: coerenza del protocollo con il codice fornitura
    // esiti[2]: numero progressivo
    // esiti[3]: percentuale
    // esiti[4]: numero record B
    public static String[] controlloProtocolloBanchePoste(
                                                      String protString,String numeroProgressivo,double percent,
                                                      String Cod_Fornitura,int tipoFornitore,
                                                      int tipoRepertorioCodice,int NumRecB,int currentYear)
    {
        // Each slot starts as "0" and is overwritten with its code when that check fails. Later
        // failing checks write the same "1070" into slot 0 again, so the slot records only that
        // some check failed, not how many did.
        String[] esiti={"0","0","0","0","0"};

        // Two layouts are accepted by trimmed length: 25 characters, which needs tipoFornitore 8,
        // and 18 characters, which needs tipoFornitore 7. Any other length sets 1070. The pieces
        // are cut from protString as passed, not from its trimmed form.
        if (protString.trim().length()==25)
        {
          // The 25-character layout is cut as 5+5+3+8+4: two numeric non-zero blocks, a
          // three-letter supply code, an eight-character date and four numeric characters.
          String prot1=protString.substring(0,5);
          String prot2=protString.substring(5,10);
          String prot3=protString.substring(10,13);
          String prot4=protString.substring(13,21);
          String prot5=protString.substring(21,25);

          if (tipoFornitore!=8)
          {
                esiti[0]="1070";

          }
          if (!Util.isNumericoAssoluto(prot1) || prot1.equals("00000"))
               esiti[0]="1070";
          if (!Util.isNumericoAssoluto(prot2) || prot2.equals("00000"))
               esiti[0]="1070";
          // The supply code must be one of these ten values. liquidaTRecBProtocollo repeats the
          // same list for tipoFornitore 7.
          if ((!prot3.equals("UNI")) && (!prot3.equals("SCE")) && (!prot3.equals("SCS")) &&
              (!prot3.equals("IVA")) && (!prot3.equals("730")) && (!prot3.equals("U50")) &&
              (!prot3.equals("U60")) && (!prot3.equals("U61")) && (!prot3.equals("770")) &&
              (!prot3.equals("77S")))
          {
             esiti[0]="1070";
          }

          //controllo protocollo = codice fornitura
          if (!prot3.equals(Cod_Fornitura.substring(0,3)))
                esiti[1]="1071";
          // A mismatch with the first three characters of Cod_Fornitura always sets 1071, and also
          // sets 1070 unless tipoRepertorioCodice is 1. liquidaTRecBProtocollo turns a lone 1071
          // into a warning, so tipoRepertorioCodice 1 makes the mismatch non-blocking.
          // Cod_Fornitura needs at least three characters.
          if (!prot3.equals(Cod_Fornitura.substring(0,3)) && tipoRepertorioCodice!=1)
                esiti[0]="1070";

          if (!Util.isNumericoAssoluto(prot4) || !Util.controlloData(prot4) || prot4.equals("00000000"))
            esiti[0]="1070";
          else
          {
            // Characters 4 to 7 of the date are read as the year, which must lie between
            // currentYear-1 and currentYear+4. With currentYear 2003, years 2002 to 2007 pass,
            // while 2001 or 2008 set 1070.
            if (Util.valoreDouble(prot4.substring(4,8))!=currentYear &&
                Util.valoreDouble(prot4.substring(4,8))!=currentYear-1 &&
                Util.valoreDouble(prot4.substring(4,8))!=currentYear+1 &&
                Util.valoreDouble(prot4.substring(4,8))!=currentYear+2 &&
                Util.valoreDouble(prot4.substring(4,8))!=currentYear+3 &&
                Util.valoreDouble(prot4.substring(4,8))!=currentYear+4)
              esiti[0]="1070";
          }
          if (!Util.isNumericoAssoluto(prot5))
            esiti[0]="1070";
        }
        else if (protString.trim().length()==18)
        {
          // The 18-character layout is cut as 5+5+8. The first block must be numeric and non-zero,
          // the second numeric with zero allowed, and the date is held to the same year window as
          // the 25-character case.
          String prot1=protString.substring(0,5);
          String prot2= protString.substring(5,10);
          String prot3=protString.substring(10,18);

          if (tipoFornitore!=7)
          {
                esiti[0]="1070";
          }

          if (!Util.isNumericoAssoluto(prot1) || prot1.equals("00000"))
               esiti[0]="1070";
          if (!Util.isNumericoAssoluto(prot2))
               esiti[0]="1070";
          if (!Util.isNumericoAssoluto(prot3) || !Util.controlloData(prot3) || prot3.equals("00000000"))
            esiti[0]="1070";
          else
          {
            if (Util.valoreDouble(prot3.substring(4,8))!=currentYear &&
                Util.valoreDouble(prot3.substring(4,8))!=currentYear-1 &&
                Util.valoreDouble(prot3.substring(4,8))!=currentYear+1 &&
                Util.valoreDouble(prot3.substring(4,8))!=currentYear+2 &&
                Util.valoreDouble(prot3.substring(4,8))!=currentYear+3 &&
                Util.valoreDouble(prot3.substring(4,8))!=currentYear+4)
              esiti[0]="1070";
          }
        }
        else
            esiti[0]="1070";

        String progr="";
        // Blanks become zeros before the checks, so "  00001" reads as "0000001" and an all-blank
        // progressive counts as zero. For tipoFornitore 7 the first two characters must read 1 to
        // 12: "0300001" passes, while "1300001" and "0000001" set 1072.
        progr=numeroProgressivo.replace(' ','0');
        // 2) "Numero progressivo": diverso da zero
        if (progr.equals("0000000"))
            esiti[2]="1072";
        // per tipo fornitore 7 le prime due cifre devono essere comprese tra 1 e 12
        if (tipoFornitore==7 && (Util.valoreDouble(progr.substring(0,2))==0 || Util.valoreDouble(progr.substring(0,2))>12))
            esiti[2]="1072";

        // 3) "Percentuale": diverso da zero <=100%
        if (percent==0.0 || percent > 100.0)
            esiti[3]="1073";

        // The record-B count matters only for tipoFornitore 8, where zero sets 1095. Slots 2 to 4
        // are independent of the protocol layout checks above.
        if (tipoFornitore==8&&NumRecB==0)
            esiti[4]="1095";

        return esiti;
    }


    // Routine di controllo del campo PROTOCOLLO TELEMATICO
    // protString       -> PROT_TELEMATICO
    // numeroProtocollo -> PROT_FORNITURA
    // anno             -> anno fornitura
    public static boolean controlloProtocolloTelematico(String protString,String numeroProtocollo,String anno)
    {
        // esito starts true, and any failed check sets it false; nothing sets it back.
        // protoTeleDel marks the telematic protocol as absent (blank or seventeen zeros), which
        // decides whether numeroProtocollo may be empty or zero.
        boolean esito=true;
        String prot1="";
        String prot2="";
        String prot3="";

        String protoTele="";
        int protoTeleDel=0;
        if (protString.trim().length()==17)
        {
          if (protString.equals("00000000000000000"))
            protoTeleDel=1;
          else
          {
            // The first six characters are reordered into ggmmaaaa: characters 4–5, then 2–3, then
            // "20", then 0–1. For example, "030415" becomes "15042003".
            protoTele=protString.substring(0,17);
            // data nel formato ggmmaaaa
            prot1=protoTele.substring(4,6)+protoTele.substring(2,4)+"20"+protoTele.substring(0,2);
            // Characters 6–7 must be numeric and at most 47, characters 8–9 and 10–11 numeric and
            // at most 59, and the last five numeric and non-zero.
            prot2=protoTele.substring(6,8);

            prot3=protoTele.substring(8,10);
            String prot4=protoTele.substring(10,12);
            String prot5=protoTele.substring(12,17);

            // The rebuilt date is rejected when it is all zeros or equals "0000" followed by anno;
            // with anno "2003" that value is "00002003". Any other value must pass
            // Util.controlloData.
            if (Util.isNumericoAssoluto(prot1) && (!prot1.equals("00000000")) && (!prot1.equals("0000"+(anno))))
            {
              if (!Util.controlloData(prot1))
                esito=false;
            }
            else
            {
              esito=false;
            }
            if (!Util.isNumericoAssoluto(prot2) || Util.valoreDouble(prot2)>47)
              esito=false;
            if (!Util.isNumericoAssoluto(prot3) || Util.valoreDouble(prot3)>59)
              esito=false;
            if (!Util.isNumericoAssoluto(prot4) || Util.valoreDouble(prot4)>(59))
              esito=false;
            if (!Util.isNumericoAssoluto(prot5) || Util.valoreDouble(prot5)==0)
              esito=false;
          }
        }
        else if (protString.trim().length()==0)
        {
          protoTeleDel=1;
        }
        else // lunghezza errata del protocollo
          esito=false;

        // A six-character number must be numeric, and "000000" passes only when the telematic
        // protocol is absent. An empty number likewise passes only when it is absent, and any
        // other length fails. For example, a blank protString with a blank number returns true.
        if (numeroProtocollo.trim().length()==6)
        {
          if (!Util.isNumericoAssoluto(numeroProtocollo) || (numeroProtocollo.equals("000000") && protoTeleDel==0))
            esito=false;
        }
        else if (numeroProtocollo.trim().length()==0)
        {
          if (protoTeleDel==0)
            esito=false;
        }
        else // lunghezza errata del protocollo fornitura
          esito=false;

        return esito;
    }
    // GETTER


    public boolean getBanchePoste()
    {
        return banchePoste;
    }

    public String getCodFiscDichiarante()
    {
        return codFiscDichiarante;
    }

    public int getCodGravConferma()
    {
        return codGravConferma;
    }

    public int getCodGravDatiIncoerenti()
    {
        return codGravDatiIncoerenti;
    }

    public int getTipoFornitore()
    {
        return tipoFornitore;
    }

    public abstract String getVersione();

    /**
     * Controlla la coerenza tra i flag dei quadri compilati presenti nel record B
     * e i quadri effettivamente presenti nelle dichiarazioni.
     * In caso di errore gestisce i relativi messaggi di errore o di warning
     * @param iva Liquidatore del modello IVA
     * @param mod770 Liquidatore del mod770
     * @param presenteA valore atteso per il flag B18
     * @param presenteB valore atteso per il flag B19
     * @return int - codice di errore
     */

    private int liquidaQuadriCompilati(zallavo.IDTE.modIVA.ModelloIVA03   iva,zallavo.IDTE.mod770.Modello77003   mod770,
                                         boolean presenteA,boolean presenteB)
    {
        // The 770 flag comparison runs for every model except IVA and 77S. Everything after it
        // runs only when both iva and mod770 are passed. In each comparison, a flag of 1 with the
        // quadro missing is an inconsistency at codGravDatiIncoerenti, while a present quadro with
        // the flag not 1 is only a CODWARNING.
        String quadri[]={};
        int esito=0;
        Dichiarazione dichMod=null;
        boolean uno730=false;


        codFiscDichiarante = BS(2).trim();

        // uno730 is true only when both models are passed. Inside the block it guards, iva and
        // mod770 are therefore non-null, which the getDichiarazione calls there rely on.
        if (iva!=null && mod770!=null)
          uno730=true;


        if (TIPO_MODELLO.equals("IVA") || TIPO_MODELLO.equals("77S"))
          ;
        else
        {
          String[] quadri770={"SF", "SG", "SH", "SI", "SK", "SL", "SM", "SO", "SP", "SQ", "SR", "ST", "SX"};
          quadri=quadri770;
          // The 770 declaration comes from mod770 when both models are passed, or from this object
          // when it is a 770 itself. In other cases dichMod stays null and the comparison is
          // skipped.
          if (uno730)
            dichMod=mod770.getDichiarazione();
          else if (TIPO_MODELLO.equals("770"))
            dichMod=getDichiarazione();
          // The flag-versus-quadro comparison runs only when AI(29) and AI(30) are both 0, or when
          // AI(29) is 1, and only with a 770 declaration to compare with.
          if (dichMod!=null && ((AI(29)==0 && AI(30)==0) || AI(29)==1))
          {
            // Flags BI(160) to BI(172) map in order onto the thirteen quadri770 entries through
            // k-160: k=160 checks SF and k=172 checks SX. The label is built from k-100, so k=160
            // appends formNum(2,60) to "XXX".
            for(int k=160;k<=172;k++)
            {
              String codiceErrore="XXX"+(Util.formNum(2,(k-100)));

              if(BI(k)!=1)
              {
                if(dichMod.esisteQuadro(quadri770[k-160]))
                  esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1322",codiceErrore,BI(k),"1");
              }
              if(BI(k)==1)
              {
                if(!(dichMod.esisteQuadro(quadri770[k-160])))
                  esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1321",codiceErrore,BI(k),"");
              }
            }
          }
        }

        if(uno730)
        {
            String[] quadri730={"RA","RB","RC","RD","RE","RF","RG","RH","RI","RJ","RK","RL","RM",
                                      "RN","RO","RP","RQ","RR","RS","RT","RU","RV","RX","RY","RZ",
                                      "FA","FC","CR"};
            quadri=quadri730;

            if((AI(29)==0 && AI(30)==0) || AI(29)==1 )
            {
              // Flags BI(132) to BI(159) map onto the 28 quadri730 entries through k-132, from RA
              // at 132 to CR at 159. Unlike the 770 loop, these quadri are looked up in this
              // object's dich.
              for(int k=132;k<=159;k++)
              {
                String codiceErrore="XXX"+(Util.formNum(2,(k-100)));
                if(BI(k)!=1)
                {
                  if(dich.esisteQuadro(quadri730[k-132]))
                    esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1322",codiceErrore,BI(k),"1");
                }
                if(BI(k)==1)
                {

                  if(!(dich.esisteQuadro(quadri730[k-132])))
                    esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1321",codiceErrore,BI(k),"");
                }
              }
            }

            // presenza di almeno uno dei quadri elencati
            boolean p2=false;
            int k;
            // The loop stops at the first quadri730 entry present, so afterwards k indexes that
            // entry. k is read only when p2 is true, and then it is a valid index.
            for(k=0;k<quadri730.length;k++)
            {
              if(dich.esisteQuadro(quadri730[k]))
              {
                  p2=true;
                  break;
              }
            }

            // A set BI(13) with no quadro present is an inconsistency. An unset flag with quadri
            // present is a warning, except when the first present entry is RX. So RX alone draws
            // no warning, but RA plus RX does, because RA comes first.
            if(BI(13)==1 && p2==false)
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1329","XXB13",BI(13),"");
            else if(p2==true && !quadri730[k].equals("RX") && BI(13)!=1)
                esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1019","XXB13",BI(13),1.0);

            // presenza quadri IQ, IP, IC, IE, IK
            boolean p2IT=false;
            if(dich.esisteQuadro("IQ") || dich.esisteQuadro("IP") || dich.esisteQuadro("IC") || dich.esisteQuadro("IE") || dich.esisteQuadro("IK"))
                p2IT=true;

            // The BI(14) check against IQ, IP, IC, IE and IK runs only when AI(29) and AI(30) are
            // both 0. The loops above also run when AI(29) is 1.
            if (AI(29)==0 && AI(30)==0)
            {
              if(BI(14)==1 && p2IT==false)
                  esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1329","XXB14",BI(14),"");
              else if(p2IT==true && BI(14)!=1)
                  esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1019","XXB14",BI(14),1.0);
            }

            // case 15: modulo base del modello IVA
            long difGiulAnno=new DataSogei("01012002").getGiulianoAnno() - new DataSogei(BS(79)).getGiulianoAnno();
            // diff is the getGiulianoAnno value of 01012002 minus that of the date in BS(79),
            // narrowed to int. It is read only by the non-UNI BI(15) test below, together with
            // BL(78).
            int diff=(new Long(difGiulAnno)).intValue();
            // For UNI, a set BI(15) only requires the IVA base module "00000001".
            if (BI(15)==1 && TIPO_MODELLO.equals("UNI") && !iva.getDichiarazione().esisteModulo("00000001"))
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1329","XXB15",BI(15),"");
            if (BI(15)==1 && iva!=null && !TIPO_MODELLO.equals("UNI"))
            {
              // For the other models the module is required too. When it exists, code 1343 is
              // raised if BS(79) is set to anything but 31122002, if BL(78) is set and diff is
              // positive, or if BI(101) is 3 or 4.
              if (!iva.getDichiarazione().esisteModulo("00000001"))
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1329","XXB15",BI(15),"");
              else if ((BL(79)!=0 && !BS(79).equals("31122002")) || (BL(78)!=0 && diff>0)
                                  || BI(101)==3 || BI(101)==4)
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1343","XXB15",BI(15),"");
            }

            // case 16: modulo base del mod770
            if(BI(16)==1 && mod770!=null && !mod770.getDichiarazione().esisteModulo("00000001"))
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1329","XXB16",BI(16),"");
            else if(mod770!=null && mod770.getDichiarazione().esisteModulo("00000001") && BI(16)!=1)
                esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1019","XXB16",BI(16),1.0);

            // The RW check covers UNI, U50 and U61 only; U60 is not in the list.
            if(TIPO_MODELLO.equals("UNI")||TIPO_MODELLO.equals("U50")||TIPO_MODELLO.equals("U61"))
            {

              // case 17
              if(BI(17)==1 &&!dich.esisteQuadro("RW"))
                  esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1329","XXB17",BI(17),"");
              else if(BI(17)!=1 &&dich.esisteQuadro("RW"))
                  esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1019","XXB17",BI(17),1.0);


            }

            // presenteA and presenteB come from the caller, so BI(18) and BI(19) are compared with
            // what the caller found, not with dich.
            if(BI(18)==1 &&!presenteA)
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1329","XXB18",BI(18),"");
            else if(presenteA && BI(18)==0)
                esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1019","XXB18",BI(18),"1");

            if(BI(19)==1 &&!presenteB)
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1329","XXB19",BI(19),"");
            else if(presenteB && BI(19)==0)
                esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1019","XXB19",BI(19),"1");

            if(BI(20)==1 &&!dich.esisteQuadro("AC"))
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1329","XXB20",BI(20),"");
            else if(dich.esisteQuadro("AC") && BI(20)!=1)
                esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1019","XXB20",BI(20),1.0);

            if(BI(21)==1 &&!iva.getDichiarazione().esisteQuadro("VO"))
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1329","XXB21",BI(21),"");
            // BI(15) and BI(21) both set draw warning 1501, in addition to any VO diagnostic just
            // above.
            if(BI(15)==1 && BI(21)==1 )
                esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1501","XXB21",BI(21),"");

         }

         return esito;
    }




    // 2) LIQUIDATORI
    // liquida record Tipo A
    public int liquidaTRecA()
    {
        int esito=0;

        // Outside currentSystem 2, the diagnostic is filed under a fixed sixteen-letter
        // placeholder instead of AS(5).
        String codFisc=(BaseTelem.currentSystem==2)?AS(5):"AAAAAAAAAAAAAAAA";

        // The flagged cases are: AI(29) greater than AI(30), AI(29) 0 with AI(30) positive, or
        // both equal to 1. For example, 2 and 1 is flagged, while 1 and 2, 0 and 0, and 2 and 2
        // pass. A failure also clears MainGen.fornituraCorretta and uses severity 24.
        if (AI(29)>AI(30)||(AI(29)==0&&AI(30)>0)||(AI(29)==1&&AI(30)==1))
        {
           MainGen.fornituraCorretta=false;
           esito=Diagnostici.DIA(esito,24,codFisc,"1047","XXA","","");
        }

        return esito;
    }

    public int liquidaTRecB()
    {
        // Passes null models and false flags. liquidaQuadriCompilati then does only the 770
        // comparison, and the part_Iva hand-over is skipped.
        return liquidaTRecB(null,null,false,false);
    }

    /**
     * The order is: severity fields, declarant CF, IVA hand-over, protocol check, then the
     * remaining checks unless this is 770/77S with AI(4) 7 or 8. Helper results are folded into
     * esc with Util.aggRc; direct findings go through Diagnostici.DIA.
     */
    public int liquidaTRecB(zallavo.IDTE.modIVA.ModelloIVA03   iva,zallavo.IDTE.mod770.Modello77003   mod770,
                              boolean presenteA,boolean presenteB)
    {
        int esito=0;
        int esc=0;
        // per le forniture di banche e poste con BI(192)=1 le incoerenze sono solo warning
        codGravDatiIncoerenti=(banchePoste && BI(192)==1)?4:CODGRAV;
        // Both severities must be set before any helper runs, since liquidaTRecBCF,
        // liquidaTRecBRappresentante, liquidaQuadriCompilati and the other helpers read them.
        codGravConferma=flagConferma?8:14;

        codFiscDichiarante = BS(2).trim();

        if (iva!=null && mod770!=null)
        {
          // When both models are passed, the IVA model receives this model's TIPO_MODELLO.
          iva.tipo_ModUnico=TIPO_MODELLO;
        }
        // For UNI, the IVA model takes BS(28) as part_Iva when it is all digits, and eleven zeros
        // otherwise. For example, "ABC" becomes "00000000000".
        if (TIPO_MODELLO.equals("UNI") && iva!=null)
        {
          if (Util.isNumericoAssoluto(BS(28).trim()))
            iva.part_Iva=BS(28);
          else
            iva.part_Iva="00000000000";
        }

        // esito is still 0 here, so esc starts as the protocol result alone. This check runs for
        // every model, including those the next condition skips.
        esc=Util.aggRc(esito,liquidaTRecBProtocollo());
        // The remaining checks are skipped only for 770 or 77S when AI(4) is 7 or 8; every other
        // combination goes through.
        if(!(TIPO_MODELLO.equals("770")||TIPO_MODELLO.equals("77S")) || (AI(4)!=7&& AI(4)!=8))
        {
            if (TIPO_MODELLO.equals("77S"))
            {
              // For 77S, BS(217) and BS(218) go together. Both empty passes, and one without the
              // other gives 1016. When both are present, they are checked by
              // controlloProtocolloTelematico for 2003 and also need BI(9) or BI(10) to be
              // non-zero.
              if (BL(217)!=0 && BL(218)!=0 && !controlloProtocolloTelematico(BS(217),BS(218),"2003"))
                esc=Diagnostici.DIA(esc,CODGRAV,codFiscDichiarante,"1068","XXY17","","");
              if (BL(217)!=0 && BL(218)==0)
                esc=Diagnostici.DIA(esc,CODGRAV,codFiscDichiarante,"1016","XXY18","","");
              if (BL(217)==0 && BL(218)!=0)
                esc=Diagnostici.DIA(esc,CODGRAV,codFiscDichiarante,"1016","XXY19","","");
              if (BL(217)!=0 && BL(218)!=0 && BI(9)==0 && BI(10)==0)
                esc=Diagnostici.DIA(esc,CODGRAV,codFiscDichiarante,"6130","XXB","","");
            }

            // BI(9) and BI(10) exclude each other; both non-zero gives 1314, for every model that
            // reaches here.
            if(BI(9)!=0 && BI(10)!=0)
               esc=Diagnostici.DIA(esc,codGravDatiIncoerenti,codFiscDichiarante,"1314","XXB","","");

            esc=Util.aggRc(esc,liquidaTRecBTipoFornitore());

            // A UNI with BL(101) equal to 2 uses liquidaTRecBAnagraficaEreditaGiacente instead of
            // liquidaTRecBCF, and the same case also skips liquidaTRecBAnagrafica just below.
            if(TIPO_MODELLO.equals("UNI")&& BL(101)==2)
              esc=Util.aggRc(esc,liquidaTRecBAnagraficaEreditaGiacente());
            else
              esc=Util.aggRc(esc,liquidaTRecBCF());
            // For 770 and 77S, code 1316 is raised when Util.esisteAlmenoUnCampo finds data in
            // 38–50 and also in 68–77 or 82–84, or when BL(93) is non-zero.
            if((TIPO_MODELLO.equals("770")||TIPO_MODELLO.equals("77S"))&&Util.esisteAlmenoUnCampo(recordB,38,50)&&
               (Util.esisteAlmenoUnCampo(recordB,68,77) ||Util.esisteAlmenoUnCampo(recordB,82,84)||BL(93)!=0))
              esc=Diagnostici.DIA(esc,codGravDatiIncoerenti,codFiscDichiarante,"1316","XXB","","");

            // CONTROLLO DATI ANAGRAFICI
            if (!TIPO_MODELLO.equals("UNI") || BL(101)!=2)
              esc=Util.aggRc(esc,liquidaTRecBAnagrafica(iva,mod770));

            // CONTROLLO DATI SOCIETA'
            if (!TIPO_MODELLO.equals("UNI") && !TIPO_MODELLO.equals("IVA"))
              esc=Util.aggRc(esc,liquidaTRecBDatiSocieta());

            // For 770/77S, data in 68–77 with nothing in 98–114, the range
            // liquidaTRecBRappresentante checks, gives 1318.
            if((TIPO_MODELLO.equals("770")||TIPO_MODELLO.equals("77S"))&&Util.esisteAlmenoUnCampo(recordB,68,77) && !(Util.esisteAlmenoUnCampo(recordB,98,114)))
              esc=Diagnostici.DIA(esc,codGravDatiIncoerenti,codFiscDichiarante,"1318","XXB","","");

          // The representative check is unconditional for U50, U60 and U61. For UNI, 770, 77S and
          // IVA it runs only when something in 98–114 is present.
          if(((TIPO_MODELLO.equals("UNI")||TIPO_MODELLO.equals("770")||TIPO_MODELLO.equals("77S")|| TIPO_MODELLO.equals("IVA") )&&Util.esisteAlmenoUnCampo(recordB,98,114))||TIPO_MODELLO.equals("U50")||TIPO_MODELLO.equals("U60")||TIPO_MODELLO.equals("U61"))
              esc=Util.aggRc(esc,liquidaTRecBRappresentante());

          // More than one filled field among 124–130 is warning 1319, for UNI only.
          if(TIPO_MODELLO.equals("UNI")&& (Util.contaCampiPresenti(recordB,124,130)>1))
              esc=Diagnostici.DIA(esc,CODWARNING,codFiscDichiarante,"1319","XXX24","","");

          // These are two separate tests, so an IVA with BI(15) set and BI(186) zero reports 1016
          // on XXX86 twice.
          if (TIPO_MODELLO.equals("IVA") && BI(186)==0)
            esc=Diagnostici.DIA(esc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX86","","");
          if (BI(15)==1 && BI(186)==0)
            esc=Diagnostici.DIA(esc,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX86","","");

          // consistenza quadri compilati
          esc=Util.aggRc(esc,liquidaQuadriCompilati(iva,mod770,presenteA,presenteB));

          // A set BI(210) or BI(214) without its CF in BS(208) or BS(212) is a warning. A CF that
          // is present but fails Util.controlloCF is CODGRAV regardless of banchePoste.
          if( BI(210)==1 && BS(208).trim().length()==0)
            esc=Diagnostici.DIA(esc,CODWARNING,codFiscDichiarante,"1014","XXY08","","");
          if(BS(208).trim().length()!=0 && !Util.controlloCF(BS(208).trim()))
            esc=Diagnostici.DIA(esc,CODGRAV,codFiscDichiarante,"1013","XXY08",BS(208),"");

          if( BI(214)==1 && BS(212).trim().length()==0)
            esc=Diagnostici.DIA(esc,CODWARNING,codFiscDichiarante,"1014","XXY12","","");
          if(BS(212).trim().length()!=0 && !Util.controlloCF(BS(212).trim()))
            esc=Diagnostici.DIA(esc,CODGRAV,codFiscDichiarante,"1013","XXY12",BS(212),"");

          if(BS(213).trim().length()!=0 && !Util.controlloCF(BS(213).trim()))
            esc=Diagnostici.DIA(esc,CODGRAV,codFiscDichiarante,"1013","XXY13",BS(213),"");

          if(BS(7).trim().length()!=0 && !Util.controlloCF(BS(7).trim()))
            esc=Diagnostici.DIA(esc,CODGRAV,codFiscDichiarante,"1013","XXB07",BS(7),"");


          // && binds tighter than ||, so this reads: IVA, or UNI with BL(101) not 2, or 770, or
          // 77S. Here and below, "EE" passes without a province lookup and empty fields are not
          // checked.
          if (TIPO_MODELLO.equals("IVA") || TIPO_MODELLO.equals("UNI")&& BL(101)!=2 || TIPO_MODELLO.equals("770")||TIPO_MODELLO.equals("77S"))
            if(BS(39).trim().length()>0)
              if (!BS(39).trim().equals("EE") && !Util.esisteProvincia(BS(39)))
                esc=Diagnostici.DIA(esc,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB39",BS(39),"");
          if ((TIPO_MODELLO.equals("UNI")) && BL(101)!=2 || TIPO_MODELLO.equals("770")||TIPO_MODELLO.equals("77S"))
          {
            if(BS(46).trim().length()>0)
            {
              if (!BS(46).trim().equals("EE") && !Util.esisteProvincia(BS(46)))
                  esc=Diagnostici.DIA(esc,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB46",BS(46),"");
            }
          }
          if(TIPO_MODELLO.equals("UNI")&& BL(101)!=2)
          {
            if(BS(55).trim().length()>0)
            {
              if (!BS(55).trim().equals("EE") && !Util.esisteProvincia(BS(55)))
                  esc=Diagnostici.DIA(esc,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB55",BS(55),"");
            }
          }
          // IVA and UNI skip the province checks on BS(70) and BS(75); every other model runs
          // them.
          if (TIPO_MODELLO.equals("IVA") || TIPO_MODELLO.equals("UNI"))
          {
          }
          else
          {
            if(BS(70).trim().length()>0)
            {
              if (!BS(70).trim().equals("EE") && !Util.esisteProvincia(BS(70)))
                  esc=Diagnostici.DIA(esc,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB70",BS(70),"");
            }
            if(BS(75).trim().length()>0)
            {
              if (!BS(75).trim().equals("EE") && !Util.esisteProvincia(BS(75)))
                  esc=Diagnostici.DIA(esc,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB75",BS(75),"");
            }
          }
          // The BS(109) and BS(111) province checks apply to every model that reaches this point.
          if(BS(109).trim().length()>0)
          {
            if (!BS(109).trim().equals("EE") && !Util.esisteProvincia(BS(109)))
                esc=Diagnostici.DIA(esc,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXX09",BS(109),"");
          }
          if(BS(111).trim().length()>0)
          {
            if (!BS(111).trim().equals("EE") && !Util.esisteProvincia(BS(111)))
                esc=Diagnostici.DIA(esc,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXX11",BS(111),"");
          }

          // A zero BI(120) is a warning for every model except 77S.
          if(!TIPO_MODELLO.equals("77S"))
          {
            if (BI(120)==0)
              esc=Diagnostici.DIA(esc,CODWARNING,codFiscDichiarante,"1016","XXX20","","");
          }

          // A filled CF in 201, 208 or 212 without its companion flag 206, 210 or 215 is warning
          // 1310.
          if(BS(201).trim().length()!=0&&  BI(206)==0)
              esc=Diagnostici.DIA(esc,CODWARNING,codFiscDichiarante,"1310","XXY06","","");
          if(BS(208).trim().length()!=0&&  BI(210)==0)
              esc=Diagnostici.DIA(esc,CODWARNING,codFiscDichiarante,"1310","XXY10","","");
          if(BS(212).trim().length()!=0&&  BI(215)==0)
              esc=Diagnostici.DIA(esc,CODWARNING,codFiscDichiarante,"1310","XXY15","","");

          if (BS(201).trim().length() != 0 && !Util.controlloCF(BS(201).trim()))
            esc=Diagnostici.DIA(esc,CODGRAV,codFiscDichiarante,"1013","XXY01",BS(201),"");

       }


       return esc;
    }


    /**
     * Controlla i dati anagrafici del dichiarante presenti nel record B.
     * In caso di errore gestisce i relativi messaggi di errore
     * @return int - codice di errore
     */

    private int liquidaTRecBAnagrafica(zallavo.IDTE.modIVA.ModelloIVA03   iva,zallavo.IDTE.mod770.Modello77003   mod770)
    {
        // The partita IVA in BS(28) is required for IVA. For UNI and the U-models it is checked
        // only when iva is passed, its base module exists and BI(15) is 1. Then come the numeric
        // checks on 33/34, the UNI residence checks, and the checks for 770/77S declarants whose
        // CF is not all digits.
        int esito=0;

        codFiscDichiarante = BS(2).trim();

        boolean cfNumerico=Util.isNumericoAssoluto(codFiscDichiarante);

        if (TIPO_MODELLO.equals("IVA"))
        {
          // A missing value uses the adjustable codGravDatiIncoerenti, but a present value failing
          // Util.controlloPI uses CODGRAV. So banchePoste with BI(192) 1 softens only the missing
          // case.
          if(BL(28)==0)
            esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1096","XXB28",BS(28),"");
          if( BL(28)!=0 && !Util.controlloPI(BS(28)))
            esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1096","XXB28",BS(28),"");
        }

        // iva may be null here, because the no-argument liquidaTRecB passes null, hence the check
        // before getDichiarazione. 770 and 77S skip this partita IVA check.
        if (!TIPO_MODELLO.equals("IVA") && !TIPO_MODELLO.equals("770") && !TIPO_MODELLO.equals("77S"))
        {
          if (iva!=null && iva.getDichiarazione().esisteModulo("00000001") && BI(15)==1)
            if(BL(28)==0)
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1096","XXB28",BS(28),"");
          if (iva!=null && iva.getDichiarazione().esisteModulo("00000001") && BI(15)==1)
            if( BL(28)!=0 && !Util.controlloPI(BS(28)))
              esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1096","XXB28",BS(28),"");
        }


        // BS(33) and BS(34) may be blank, but when filled they must be all digits.
        if(BS(33).trim().length()>0&& !Util.isNumericoAssoluto(BS(33).trim()) )
          esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1011","XXB33","","");
        if(BS(34).trim().length()>0&& !Util.isNumericoAssoluto(BS(34).trim()) )
          esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1011","XXB34","","");

        // For UNI, 45 and 46 are always required. When 58–66 hold nothing, 47 and 49 are required,
        // 45 and 47 must differ, and 49 must be a known cadastral code (an unknown code is only a
        // warning). 54 to 56 are required, with 56 looked up the same way.
        if(TIPO_MODELLO.equals("UNI"))
        {
            if (BS(45).trim().length()==0 )
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB45","","");
            if (BS(46).trim().length()==0 )
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB46","","");
            if(!Util.esisteAlmenoUnCampo(recordB,58,66))
           {
             if (BS(47).trim().length()==0 )
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB47","","");
             if (BS(45).trim().length()!=0 && BS(47).trim().length()!=0 && BS(45).trim().equals(BS(47).trim()))
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB44",BS(44),"");
             if (BS(49).trim().length()==0 )
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB49","","");
              else if (!ComuniProvincia.esisteCodCat(BS(49).trim()))
                esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1012","XXB49",BS(49),"");
            }
           if (BS(54).trim().length()==0 )
             esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB54","","");
           if (BS(55).trim().length()==0 )
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB55","","");
            if (BS(56).trim().length()==0 )
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB56","","");
             else if (!ComuniProvincia.esisteCodCat(BS(56).trim()))
                 esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1012","XXB56",BS(56),"");
            // When 58–66 hold data, 59, 60 and 63 are required instead. A zero BI(60) is an
            // inconsistency, while a non-zero value unknown to Util.esisteCodicePaeseEstero is
            // only a warning.
            if(Util.esisteAlmenoUnCampo(recordB,58,66))
            {
             if (BS(59).trim().length()==0 )
               esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB59","","");
             if (BI(60)==0 )
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB60","","");
             else if (!Util.esisteCodicePaeseEstero(BS(60)))
                esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1012","XXB60","","");

            if (BS(63).trim().length()==0 )
               esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB63","","");
            }

           // A set BS(50) must pass Util.controlloData, reported at CODGRAV rather than the
           // adjustable severity.
           if(BL(50)!=0  && !Util.controlloData(BS(50)))
           esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1015","XXB50",BS(50),"");
        }

        // Only 770/77S declarants whose CF is not all digits get these checks. An all-digit CF for
        // these models is handled by liquidaTRecBDatiSocieta.
        if( (TIPO_MODELLO.equals("770")||TIPO_MODELLO.equals("77S")) && !cfNumerico)
        {
           if (BS(45).trim().length()==0 )
             esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB45","","");
           if (BS(46).trim().length()==0 )
             esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB46","","");
           String provCatastale=BS(46).trim();
           // BI(48) and BS(47) are required only when BS(46) is "valued" according to
           // Util.isNonValorizzato and is not "EE".
           if (!provCatastale.equals("EE")&&!Util.isNonValorizzato(provCatastale))
           {
             if (BI(48)==0 )
               esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB48","","");

 			if(BS(47).trim().length()==0 )
 			  esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB47","","");

 		   }
 		}

 		return esito;
    }

    /**
     * Used for a UNI with BL(101) 2. An all-digit CF fails when BL(2) is zero, and a non-digit one
     * fails when empty. Util.controlloCF then runs whatever the first outcome was.
     */
    private int liquidaTRecBAnagraficaEreditaGiacente()
    {
        int esito=0;


        codFiscDichiarante = BS(2).trim();

        if (Util.isNumericoAssoluto(codFiscDichiarante))
        {
          if (BL(2)==0)
            esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1014","XXB02","","");

        }
        else
        {
          if (codFiscDichiarante.length()==0)
            esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1014","XXB02","","");
        }

        if (!Util.controlloCF(codFiscDichiarante))
            esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1013","XXB02",codFiscDichiarante,"");

        return esito;
    }

    /**
     * Checks the declarant CF, the name fields and 38/40/41. ctr ends 0 for a CF accepted here and
     * 1 otherwise. banchePoste can suppress the CF errors (through esAbb) and waive the required
     * fields (through sogliaCF).
     */
    private int liquidaTRecBCF()
    {

        int esito=0;

        int ctr=1;

        int esc=0;

        String substr1="";
        String provaCF=BS(2).trim();
        // substr1 takes the first ten characters of the untrimmed BS(2) when the trimmed length
        // exceeds nine. "PROG REC N" there marks a declaration identified only by its progressive,
        // which skips the digit and CF tests.
        if (provaCF.length()>9)
          substr1=BS(2).substring(0,10);

        // dichiarazione identificata dal solo progressivo
        boolean flagProg=substr1.equals("PROG REC N");
        boolean flagNumeric=false;
        boolean esAbb=true;
        //Controllo Intestazione dichiarante

        if (flagProg)
          flagNumeric=false;
        else
        {
          flagNumeric=Util.isNumericoAssoluto(provaCF);
          // For a progressive-only declaration, ctr keeps its initial 1, but the 1013 test below
          // excludes that case.
          ctr=(Util.controlloCF(provaCF))?0:1;
        }
        // U50, U60 and U61 accept only all-digit CFs: a CF that passes Util.controlloCF but
        // contains letters still ends with ctr 1.
        if ((TIPO_MODELLO.equals("U50")||TIPO_MODELLO.equals("U60")||TIPO_MODELLO.equals("U61")) && !flagNumeric)
          ctr=1;

        boolean flagObblige=false;
        // flagObblige means BS(25) and BS(26) are required; otherwise BS(27) is. It holds for UNI,
        // and for 770, 77S and IVA with a non-digit CF. All-digit CFs for those models and all
        // U-models use BS(27).
        if (TIPO_MODELLO.equals("UNI") ||
            ((TIPO_MODELLO.equals("770")||TIPO_MODELLO.equals("77S")||TIPO_MODELLO.equals("IVA")) && !flagNumeric))
          flagObblige=true;

        int sogliaCF=1;

        esAbb=true;
        // For banchePoste, esAbb becomes false when 25 and 26 are both filled or 27 is filled.
        // That suppresses the progressive-only 1016 and the invalid-CF 1013 just below.
        if (banchePoste && ((BS(25).trim().length()!=0 && BS(26).trim().length()!=0) || BS(27).trim().length()!=0))
                esAbb=false;
        if (flagProg && esAbb)
                esito=Diagnostici.DIA(esito,CODGRAV,provaCF,"1016","XXB02","","");
        if ((!flagProg && ctr==1) && esAbb)
            esito=Diagnostici.DIA(esito,CODGRAV,provaCF,"1013","XXB02",provaCF,"");
        // per banche e poste con codice fiscale valido i dati anagrafici non sono obbligatori
        if ( banchePoste && ctr==0)
            sogliaCF=0;

        // sogliaCF is 0 for banchePoste with an accepted CF, which waives these required-field
        // diagnostics and those on 38, 40 and 41.
        if (flagObblige)
        {
            if ((BS(25).trim().length() == 0) && sogliaCF!=0)
                esito=Diagnostici.DIA(esito,CODGRAV,provaCF,"1016","XXB25","","");
            if ((BS(26).trim().length() == 0) && sogliaCF!=0)
                esito=Diagnostici.DIA(esito,CODGRAV,provaCF,"1016","XXB26","","");
        }
        else
        {
            if((BS(27).trim().length() == 0) && sogliaCF!=0)
                esito=Diagnostici.DIA(esito,CODGRAV,provaCF,"1016","XXB27","","");
        }

        // Filling 27 together with 25 or 26 gives 1342. The else-if reports it once, even when all
        // three are filled.
        if((BS(25).trim().length()!=0 && BS(27).trim().length()!=0) )
            esito=Diagnostici.DIA(esito,CODGRAV,provaCF,"1342","XXB","","");
        else if (BS(26).trim().length()!=0 && BS(27).trim().length()!=0)
            esito=Diagnostici.DIA(esito,CODGRAV,provaCF,"1342","XXB","","");


        // cons is the adjustable severity for banchePoste and CODGRAV otherwise. The 38/40/41
        // findings collect in esc, are filed under codFiscDichiarante, and are merged into esito
        // only inside the flagObblige branch.
        int cons=(banchePoste)?codGravDatiIncoerenti:CODGRAV;
        if (flagObblige)
        {
          if(BS(38).trim().length()==0 && sogliaCF!=0)
          {
              esc=Diagnostici.DIA(esc,cons,codFiscDichiarante,"1016","XXB38","","");
          }

          if(BL(40)==0 && sogliaCF!=0)
          {
              esc=Diagnostici.DIA(esc,cons,codFiscDichiarante,"1016","XXB40","","");
          }

          if(BS(41).trim().length()==0 && sogliaCF!=0)
          {
              esc=Diagnostici.DIA(esc,cons,codFiscDichiarante,"1016","XXB41","","");
          }
          esito=Util.aggRc(esito,esc);
        }
      return esito;
    }

    /**
     * Covers U50, U60 and U61 in the first branch, and 770/77S with an all-digit CF in the second.
     * Every finding except the BS(87) warning uses codGravDatiIncoerenti.
     */
    private int liquidaTRecBDatiSocieta()
    {
        int esito=0;
        codFiscDichiarante = BS(2).trim();
        boolean cfNumerico=Util.isNumericoAssoluto(codFiscDichiarante);

        if (TIPO_MODELLO.equals("U50") || TIPO_MODELLO.equals("U60") || TIPO_MODELLO.equals("U61"))
        {
          // If either BS(78) or BS(79) is set, both must be set and be valid dates.
          if(BL(78)!=0 || BL(79)!=0)
          {
            // se presente una delle date B78 e B79 devono essere presenti e corrette entrambe
            if(BL(78)==0)
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB78","","");
            else if (!Util.controlloData(BS(78)))
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1015","XXB78",BS(78),"");

            if(BL(79)==0)
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB79","","");
            else if (!Util.controlloData(BS(79)))
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1015","XXB79",BS(79),"");
          }
            // BS(68) and BS(73) go through Util.controlloMeseAnno without a presence test, unlike
            // the optional fields.
            if(!Util.controlloMeseAnno(BS(68)))
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1015","XXB68",BS(68),"");

            if(BS(69).trim().length()==0)
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB69","","");
            String provCatastale=BS(70).trim();
            // BS(71) and BI(72) are required only when BS(70) is valued and not "EE".
            if(!provCatastale.equals("EE")&&!Util.isNonValorizzato(provCatastale))
            {
              if(BS(71).trim().length()==0)
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB71","","");
              if(BI(72)==0)
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB72","","");
            }
            if(!Util.controlloMeseAnno(BS(73)))
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1015","XXB73",BS(73),"");

            // 74 to 77 are all-or-nothing: once any of them is filled, each empty one gives its
            // own 1016.
            if((Util.esisteAlmenoUnCampo(recordB,74,77)) && BS(74).trim().length()==0 )
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB74","","");
            if((Util.esisteAlmenoUnCampo(recordB,74,77)) && BS(75).trim().length()==0 )
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB75","","");
            if((Util.esisteAlmenoUnCampo(recordB,74,77)) && BS(76).trim().length()==0 )
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB76","","");
            if((Util.esisteAlmenoUnCampo(recordB,74,77)) && BS(77).trim().length()==0 )
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB77","","");

          // Despite the indentation, this check and those that follow up to the XXB92 range test
          // sit inside the U50/U60/U61 branch. BI(82) must be 0 or 1 to 4.
          if( BI(82)!=0 && !(BI(82)>=1 && BI(82)<=4))
            esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB82",BI(82),"");

          if( BI(87)!=0 && !Util.esisteCodicePaeseEstero(BS(87)))
            esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1012","XXB87","","");

          if( TIPO_MODELLO.equals("U50"))
          {
           // For U50, BI(83) is 0 or 23–29, and BI(84) is 0, 1–7 or 9. For example, 30 in BI(83)
           // or 8 in BI(84) is reported.
           if( BI(83)!=0 && !(BI(83)>=23 && BI(83)<=29))
               esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB83",BI(83),"");

           if( BI(84)!=0 && !((BI(84)>=1&&BI(84)<=7)||BI(84)==9))
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB84",BI(84),"");
           }

          if( TIPO_MODELLO.equals("U60"))
          {
            // For U60, BI(83) is 0 or one of 1–22, 30–33, 35–43 or 50; so 34 and 44–49 are
            // rejected. BI(84) is 0 or 1–7.
            if( BI(83)!=0 && !((BI(83)>=1&&BI(83)<=22)||(BI(83)>=30&&BI(83)<=33)||(BI(83)>=35&&BI(83)<=43)||(BI(83)==50)))
               esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB83",BI(83),"");

            if( BI(84)!=0 && !(BI(84)>=1&&BI(84)<=7))
               esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB84",BI(84),"");

            // BL(91) exactly 1 with BL(92) 0 gives 1016. For U60 and U61, a non-zero BI(92) must
            // also be 1–11.
            if( BL(91)==1  && BL(92)==0)
               esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB92","","");

          }
          if( TIPO_MODELLO.equals("U61"))
          {

            // For U61, BI(83) 0 passes through the ≤22 branch, and 53 is also accepted. BI(84) 0
            // is rejected, so 1 to 7 is required.
            if( BI(83)<0 || !(BI(83)<=22 || (BI(83)>=30&&BI(83)<=33) || (BI(83)>=35&&BI(83)<=43) || BI(83)==50 || BI(83)==53))
                  esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB83",BI(83),"");

            if( BI(84)<1 || BI(84)>7)
               esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB84",BI(84),"");

            if( BL(91)==1  && BL(92)==0)
               esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB92","","");

          }
          // BS(90) is tested twice on its own: once for digits (1345) and once with
          // Util.controlloCF (1013). A bad value can therefore draw both.
          if (BS(90).trim().length() !=0 && !Util.isNumericoAssoluto(BS(90).trim()))
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1345","XXB90",BS(90).trim(),"");

          if(BS(90).trim().length()!=0 && !Util.controlloCF(BS(90).trim()))
            esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1013","XXB90",BS(90).trim(),"");
          if ((TIPO_MODELLO.equals("U60") || TIPO_MODELLO.equals("U61"))&& BI(92)!=0 && !(BI(92)>=1 && BI(92)<=11))
            esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB92","","");

        }

        // An all-digit CF in 770/77S gets the same company-date, address and 74–77 rules as the
        // U-models, with BS(65) required in place of BS(69).
        if( (TIPO_MODELLO.equals("770")||TIPO_MODELLO.equals("77S")) && cfNumerico)
        {
            if(!Util.controlloMeseAnno(BS(68)))
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1015","XXB68",BS(68),"");

            if(BS(65).trim().length()==0 )
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB65","","");
            String provCatastale=BS(70).trim();
            if (!provCatastale.equals("EE")&&!Util.isNonValorizzato(provCatastale))
            {
                if(BS(71).trim().length()==0 )
                  esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB71","","");
                if(BI(72)==0)
                  esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB72","","");
            }
            if(!Util.controlloMeseAnno(BS(73)))
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1015","XXB73",BS(73),"");

            if((Util.esisteAlmenoUnCampo(recordB,74,77)) && BS(74).trim().length()==0 )
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB74","","");

            if((Util.esisteAlmenoUnCampo(recordB,74,77)) && BS(75).trim().length()==0 )
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB75","","");
            if((Util.esisteAlmenoUnCampo(recordB,74,77)) && BS(76).trim().length()==0 )
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB76","","");
            if((Util.esisteAlmenoUnCampo(recordB,74,77)) && BS(77).trim().length()==0 )
              esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXB77","","");

          // A filled BS(32) must be known to Util.esisteCodAtt, and a set BS(93) must pass
          // Util.controlloCF.
          if(BS(32).trim().length()!=0 && !Util.esisteCodAtt(BS(32)))
           esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1012","XXB32",BS(32),"");
          if (BL(93)!=0 && !Util.controlloCF(BS(93).trim()))
           esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1013","XXB93",BS(93).trim(),"");

        }

       return esito;
   }

   /**
    * Under banchePoste, BS(5) goes to the static check. Otherwise BS(5) must be blank. For
    * tipoFornitore 7, BS(224) also gets its own check.
    */
   private int liquidaTRecBProtocollo()
   {

        int esito=0;

        codFiscDichiarante=BS(2).trim();

        String[] esiti={"0","0","0","0","0"};

        if (banchePoste)
        {
            // The year is fixed at 2003, so protocol dates must fall in 2002–2007. Slots 0, 2, 3
            // and 4 report on XXB05, XXY26, XXY27 and XXY28.
            esiti=controlloProtocolloBanchePoste(BS(5),BS(226),BD(227),getCodiceFornitura(),tipoFornitore,
                                           BI(233),BI(228),2003);
            if(esiti[0].equals("1070"))
               esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,esiti[0],"XXB05","","");
            // A supply-code mismatch on its own becomes a CODWARNING filed as 1070. When slot 0
            // already holds 1070, the grave diagnostic above covers it and nothing is added.
            if(esiti[1].equals("1071"))
            {
              // incoerenza con il codice fornitura segnalata come warning
              if(!esiti[0].equals("1070"))
                esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1070","XXB05","","");
            }
            if(esiti[2].equals("1072"))
               esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,esiti[2],"XXY26","","");
            if(esiti[3].equals("1073"))
               esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,esiti[3],"XXY27","","");
            if(esiti[4].equals("1095"))
               esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,esiti[4],"XXY28","","");
        }
        else
        {
          // Without banchePoste, any content in BS(5) gives 1300.
          if(BS(5).trim().length()!=0)
            esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1300","XXB05","","");
        }

        if(tipoFornitore==7)
        {
          // For tipoFornitore 7, a filled BS(224) must be a 25-character protocol under the static
          // check's 25-character rules, with the year window fixed on 2003 and without the
          // tipoFornitore and supply-code tests. Every failure, wrong length included, is 1070 on
          // XXY24, and a blank value passes.
          if(BS(224).trim().length()!=0)
          {
            String protTelem=BS(224).trim();
            if(protTelem.length()==25)
            {
              String prot1=protTelem.substring(0,5);
              String prot2=protTelem.substring(5,10);
              String prot3=protTelem.substring(10,13);
              String prot4=protTelem.substring(13,21);
              String prot5=protTelem.substring(21,25);

              double anno=2003;
              if((Util.isNumericoAssoluto(prot1) && (!prot1.equals("00000"))) && (Util.isNumericoAssoluto(prot2) && (!prot2.equals("00000")))
                && (prot3.equals("UNI") || prot3.equals("SCE")||prot3.equals("SCS")||prot3.equals("IVA")
                  ||prot3.equals("730")||prot3.equals("U50")||prot3.equals("U60")||prot3.equals("U61")
                  ||prot3.equals("770")||prot3.equals("77S"))
                  &&(Util.isNumericoAssoluto(prot4) && Util.controlloData(prot4) && (!prot4.equals("00000000")))
                       && Util.isNumericoAssoluto(prot5))
              {
                   if(Util.valoreDouble(prot4.substring(4,8))!=anno && Util.valoreDouble(prot4.substring(4,8))!=anno-1
                      && Util.valoreDouble(prot4.substring(4,8))!=anno+1
                      && Util.valoreDouble(prot4.substring(4,8))!=anno+2
                      && Util.valoreDouble(prot4.substring(4,8))!=anno+3
                      && Util.valoreDouble(prot4.substring(4,8))!=anno+4)
                        esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1070","XXY24","","");
              }
              else
                    esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1070","XXY24","","");
            }
            else
                  esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1070","XXY24","","");

          }
        }
        return esito;
   }


   private int liquidaTRecBRappresentante()
   {
        int esito=0;

        codFiscDichiarante=BS(2).trim();
        String cFRapp=BS(98).trim();
        // rappresentanteCompilato combines Util.esistenzaTuttiCampi over 98–99 and 101–108. Only
        // the banchePoste branch reads it.
        boolean rappresentanteCompilato=Util.esistenzaTuttiCampi(recordB,98,99,true) && Util.esistenzaTuttiCampi(recordB,101,108,true);
        int compilato = 0;

        // controllare CF del rappresentante
        if(!banchePoste)
        {
             // Outside banchePoste, the representative data is required at CODGRAV: the CF must be
             // present and valid, 104–106 and 108 filled, and 107 set to a valid date.
             if(cFRapp.length()==0 )
               esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1014","XXB98","","");
             else if(!Util.controlloCF(cFRapp))
               esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1013","XXB98",cFRapp,"");

             if(BS(104).trim().length()==0)
               esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1016","XXX04","","");
             if(BS(105).trim().length()==0)
               esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1016","XXX05","","");
             if(BS(106).trim().length()==0)
               esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1016","XXX06","","");

             if(BI(107)==0)
               esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1016","XXX07","","");
             else if(BI(107)!=0  && !Util.controlloData(BS(107)))
               esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1015","XXX07",BS(107),"");

             if(BS(108).trim().length()==0)
               esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1016","XXX08","","");
        }
        else //if(banchePoste)
        {
              if(rappresentanteCompilato)
                compilato=1;

            // For banchePoste, a missing or invalid CF is reported only when
            // rappresentanteCompilato is false. A missing or invalid CF also makes 104–108
            // required. A filled block with a valid CF draws warning 1326.
            if(compilato==0)
            {
               if(cFRapp.length()==0 )
                  esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1014","XXB98","","");
               else if(!Util.controlloCF(cFRapp))
                  esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1013","XXB98",cFRapp,"");
            }

            if(cFRapp.length()==0 || !Util.controlloCF(cFRapp))
            {
               if(BS(104).trim().length()==0)
                  esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX04","","");
               if(BS(105).trim().length()==0)
                  esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX05","","");
               if(BS(106).trim().length()==0)
                  esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX06","","");
               if(BI(107)==0)
                  esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX07","","");
               else if(BI(107)!=0  && !Util.controlloData(BS(107)))
                  esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1015","XXX07",BS(107),"");
               if(BS(108).trim().length()==0)
                  esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX08","","");
            }
            if(compilato!=0 && cFRapp.length()!=0 && Util.controlloCF(cFRapp))
                  esito=Diagnostici.DIA(esito,CODWARNING,codFiscDichiarante,"1326","XXB","","");
        }


        // BI(101) is required for every model that reaches this check.
        if(BI(101)==0 )
            esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX01","","");
        if(TIPO_MODELLO.equals("IVA"))
        {
          if(BL(99)!=0  && !Util.controlloCF(BS(99)))
             esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1500","XXB99","","");
          // For IVA, BI(101) 9 requires BL(99), reported at codGravConferma (8 or 14).
          if(BI(101)==9 && BL(99)==0)
             esito=Diagnostici.DIA(esito,codGravConferma,codFiscDichiarante,"1016","XXB99","","");
        }

        // For IVA, BI(101) 3 or 4 requires BI(103). Every model except 770/77S also validates
        // BS(103) as a date when it is set.
        if(TIPO_MODELLO.equals("IVA") && BI(103)==0 && (BI(101)==3 || BI(101)==4))
             esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1016","XXX03","","");


        if(!(TIPO_MODELLO.equals("770")||TIPO_MODELLO.equals("77S")))
          if(BL(103)!=0 && !Util.controlloData(BS(103)))
            esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1015","XXX03",BS(103),"");
        if((BS(114).trim().length()>0) && !Util.isNumericoAssoluto(BS(114).trim()))
            esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1011","XXX14","","");
        if (TIPO_MODELLO.equals("UNI") || TIPO_MODELLO.equals("IVA"))
        {
          // For UNI and IVA, a set BI(116) needs BS(115) and forbids BS(117). A BS(117) with
          // BI(116) set yields both XXX16 and XXX17.
          if(BI(116)!=0 && (BL(115)==0 || (BL(117)!=0 )))
            esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1019","XXX16",BI(116),"");
          if ((BL(117)>0) && (BI(116)!=0))
            esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1019","XXX17",BL(117),"");
          if ((BL(115)!=0) &&!Util.controlloData(BS(115)))
            esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1015","XXX15",BS(115),"");
          if ((BL(117)!=0) &&!Util.controlloData(BS(117)))
            esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1015","XXX17",BS(117),"");
          }
        // For UNI, BI(118) is allowed only with BI(101) equal to 7.
        if(TIPO_MODELLO.equals("UNI")&& BI(118)!=0 && BI(101)!=7)
          esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1317","XXX18","","");
        return esito;
   }

   private int liquidaTRecBTipoFornitore()
   {
          int esito=0;

          codFiscDichiarante=BS(2).trim();

          String codFiscFornitore=AS(5).trim();
          String cFRapp=BS(98).trim();
          String cFSogg=BS(201).trim();

          boolean coincide=true;
          // esistPI is true when Util.esisteAlmenoUnCampo finds data in 201–206. It waives the
          // type-10 CF match and is mandatory for types 3 and 5.
          boolean esistPI=Util.esisteAlmenoUnCampo(recordB,201,206);

          // il codice fiscale del fornitore deve coincidere con quello del dichiarante o del rappresentante
          if (!codFiscFornitore.equals(codFiscDichiarante) && !codFiscFornitore.equals(cFRapp))
            coincide=false;
          // Type 10 requires the supplier CF AS(5) to equal the declarant or representative CF,
          // unless 201–206 hold data.
          if ((tipoFornitore==10 ) && !coincide && !esistPI)
            esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1303","XXB","","");
          if ((tipoFornitore==3 || tipoFornitore==5) && !esistPI)
            esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1303","XXB","","");
          if(tipoFornitore==6 || tipoFornitore==9)
          {
            // For types 6 and 9, the declarant CF must be 11 digits, and the supplier CF must
            // equal the declarant's or BS(201).
            if(!Util.isNumericoAssoluto(codFiscDichiarante)||(codFiscDichiarante.length()!=11 ))
              esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1305","XXB02",codFiscDichiarante,"");
            if(!codFiscFornitore.equals(codFiscDichiarante) && !codFiscFornitore.equals(cFSogg))
              esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1306","XXB02","","");
          }

          // Types 7 and 8 require BS(229).
          if((tipoFornitore==7 || tipoFornitore==8)&& BS(229).trim().length()==0 )
            esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1016","XXY29","","");

          if(esistPI)
          {
             if (Util.isNonValorizzato(cFSogg))
                 esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1074","XXY01","","");
             if(tipoFornitore==3 || tipoFornitore==5)
             {
                if(BI(202)==0 )
                   esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1304","XXY02","","");
             }
             // BI(203) and BI(204) both 1 gives 1307, and both 0 gives 1308. One at 1 and the
             // other at 0 passes.
             if(BI(203)==1 && BI(204)==1 )
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1307","XXY03","","");
             else if(BI(203)==0 && BI(204)==0 )
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1308","XXY03","","");
             // A zero BI(205) is inconsistency 1309. Otherwise it must be a valid date, and a bad
             // date is reported at CODGRAV.
             if(BI(205)==0 )
                esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,codFiscDichiarante,"1309","XXY05","","");
             else if (!Util.controlloData(BS(205)))
                esito=Diagnostici.DIA(esito,CODGRAV,codFiscDichiarante,"1015","XXY05",BS(205),"");

          }
          return esito;
   }

    /**
     * Controllo sui contatori del record Z
     * @param ctrRec contatori dei record
     * @return int codice di errore
     */

    public int liquidaTRecZ(int ctrRec[])
    {
        // Every counter mismatch is a CODWARNING filed under a fixed placeholder CF, so record Z
        // never raises a grave code.
        int esito=0;
        String codiceFiscale="ZZZZZZZZZZZZZZZZ";
        if (ZD(3)!=ctrRec[CTR_B_INDEX])
            esito=Diagnostici.DIA(esito,CODWARNING,codiceFiscale,"1018","XXZ03",ZD(3),ctrRec[CTR_B_INDEX]);

        // UNI and the U-models compare ZD(4) to ZD(12) with slots 1, 2, 3, 7, 15, 16, 17, 18 and
        // 19, so ctrRec needs at least 20 entries for them.
        if(TIPO_MODELLO.equals("UNI")|| TIPO_MODELLO.equals("U50")|| TIPO_MODELLO.equals("U60")|| TIPO_MODELLO.equals("U61"))
        {
          if(ZD(4)!=ctrRec[CTR_C_INDEX])
            esito=Diagnostici.DIA(esito,CODWARNING,codiceFiscale,"1018","XXZ04",ZD(4),ctrRec[CTR_C_INDEX]);
          if(ZD(5)!=ctrRec[CTR_D_INDEX])
            esito=Diagnostici.DIA(esito,CODWARNING,codiceFiscale,"1018","XXZ05",ZD(5),ctrRec[CTR_D_INDEX]);
          if(ZD(6)!=ctrRec[CTR_E_INDEX] )
            esito=Diagnostici.DIA(esito,CODWARNING,codiceFiscale,"1018","XXZ06",ZD(6),ctrRec[CTR_E_INDEX]);
          if(ZD(7)!=ctrRec[CTR_I_INDEX])
            esito=Diagnostici.DIA(esito,CODWARNING,codiceFiscale,"1018","XXZ07",ZD(7),ctrRec[CTR_I_INDEX]);
          if(ZD(8)!=ctrRec[CTR_Q_INDEX] )
            esito=Diagnostici.DIA(esito,CODWARNING,codiceFiscale,"1018","XXZ08",ZD(8),ctrRec[CTR_Q_INDEX]);
          if(ZD(9)!=ctrRec[CTR_R_INDEX] )
            esito=Diagnostici.DIA(esito,CODWARNING,codiceFiscale,"1018","XXZ09",ZD(9),ctrRec[CTR_R_INDEX]);
          if(ZD(10)!=ctrRec[CTR_S_INDEX] )
            esito=Diagnostici.DIA(esito,CODWARNING,codiceFiscale,"1018","XXZ10",ZD(10),ctrRec[CTR_S_INDEX]);
          if(ZD(11)!=ctrRec[CTR_T_INDEX] )
            esito=Diagnostici.DIA(esito,CODWARNING,codiceFiscale,"1018","XXZ11",ZD(11),ctrRec[CTR_T_INDEX]);
          if(ZD(12)!=ctrRec[CTR_U_INDEX] )
            esito=Diagnostici.DIA(esito,CODWARNING,codiceFiscale,"1018","XXZ12",ZD(12),ctrRec[CTR_U_INDEX]);
        }

        // IVA and 770 compare only ZD(4) with slot 1 beyond ZD(3), so two entries suffice.
        if((TIPO_MODELLO.equals("IVA") || TIPO_MODELLO.equals("770"))&&ZD(4)!=ctrRec[1])
           esito=Diagnostici.DIA(esito,CODWARNING,codiceFiscale,"1018","XXZ04",ZD(4),ctrRec[1]);

        // 77S compares ZD(4) to ZD(7) with slots 1 to 4 by number, so it needs at least five
        // entries.
        if(TIPO_MODELLO.equals("77S"))
        {
          if(ZD(4)!=ctrRec[1])
            esito=Diagnostici.DIA(esito,CODWARNING,codiceFiscale,"1018","XXZ04",ZD(4),ctrRec[1]);
          if(ZD(5)!=ctrRec[2])
            esito=Diagnostici.DIA(esito,CODWARNING,codiceFiscale,"1018","XXZ05",ZD(5),ctrRec[2]);
          if(ZD(6)!=ctrRec[3])
            esito=Diagnostici.DIA(esito,CODWARNING,codiceFiscale,"1018","XXZ06",ZD(6),ctrRec[3]);
          if(ZD(7)!=ctrRec[4])
            esito=Diagnostici.DIA(esito,CODWARNING,codiceFiscale,"1018","XXZ07",ZD(7),ctrRec[4]);
        }

        return esito;
    }

  // 3) UTILITY
    // Formatta il numero di modulo
    public String mod(int x)
    {
        // Returns formNum(8,x), the same form soloSulPrimoModulo appends to field codes.
        return Util.formNum(8,x);
    }

    // Restituisce il numero di moduli presenti in un Quadro
    public int numeroModuliQuadro(String quadro)
    {
        // Asks dich each time; nothing is cached here.
        return dich.maxModuliDaQuadro(quadro);
    }

   /**
	 * Imposta se la fornitura e' stata inviata da banche o poste
	 * @param b
	 */
	public void setBanchePoste(boolean b)
	{
		// liquidaTRecB reads this to choose codGravDatiIncoerenti, the protocol path, the CF
		// relaxations and the representative rules, so set it first.
		banchePoste=b;
	}
	/**
	 * Imposta il tipo di fornitore
	 * @param tFornitore
	 */
	public void setTipoFornitore(int tFornitore)
	{
		// Read by liquidaTRecBProtocollo and liquidaTRecBTipoFornitore, and passed on to
		// controlloProtocolloBanchePoste.
		tipoFornitore=tFornitore;
	}

    /**
     * Verifica che i campi indicati siano compilati solamente nel primo modulo.
     * I codici campo con formato errato vengono segnalati a console e ignorati.
     * @param solo Vettore di campi da controllare (quadro e campo, 8 caratteri).
     * @param CFDich Codice Fiscale del Dichiarante.
     * @return codice errore (sarà 0 se non sono trovati problemi).
     */
    protected int soloSulPrimoModulo(String[] solo,String CFDich)
    {
        int esito=0;

        String quadro=null;
        String campo=null; // senza l'indice del modulo
        String campoConIndice=null; // con l'indice del modulo
        int lim=0;

        // A null array yields 0 with no diagnostics.
        if (solo==null)
            return 0;
        // solo sul primo modulo
        for(int k=0;k<solo.length;k++)
        {
            // Each code must be exactly eight characters: a two-character quadro followed by a
            // six-character campo.
            if(solo[k].length()==8)
            {
                quadro=solo[k].substring(0,2);
                campo=solo[k].substring(2,8);
                lim=dich.maxModuliDaQuadro(quadro);
                // Module 1 is never tested; x runs from 2 to lim, so lim of 1 or less tests
                // nothing. For example, "RA001001" with lim 3 tests the code plus formNum(8,2) and
                // plus formNum(8,3), and each field found is a 1052.
                for (int x=2;x<=lim;x++)
                {
                    String indice=Util.formNum(8,x);
                    campoConIndice=solo[k]+indice;
                    if(dich.esisteCampo(campoConIndice))
                        esito=Diagnostici.DIA(esito,codGravDatiIncoerenti,CFDich,"1052",quadro+campo+indice,"","","","");

                }
            }
            else
            {
              // A malformed code is only printed and skipped, so it adds nothing to the result.
              System.out.println("!!!ERRORE!!! - soloSulPrimoModulo(...): formato del codice campo errato: "+solo[k]);
            }
        }

        return esito;
    }




}
