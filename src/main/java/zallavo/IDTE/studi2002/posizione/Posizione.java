package zallavo.IDTE.studi2002.posizione;

import zallavo.IDTE.studi2002.campi.GericoModel;
import zallavo.IDTE.studi2002.generale.MetodiUtili;
import zallavo.IDTE.studi2002.risorse.ModelloSet;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * La posizione di uno studio: un record S con i suoi record T. I campi vengono dalla testa
 * (testa.ger) e dalla tabella dello studio (codice studio + ".ger", sezioni della tipologia di
 * reddito della chiave), letti da ModelloSet; campi, controlli e anomalie sono gestiti come nel
 * modello N.
 */
public final class Posizione {
    private ChiaveStudio chiave = null;
    private ModelloN modello = null;

    /**
     * Posizione, costruttore
     * 
     * @param chiave
     *            ChiaveStudio
     * @param tipoRecord
     *            String, "S"
     */
    public Posizione(ChiaveStudio chiave, String tipoRecord) {
        this.chiave = chiave;
        ModelloSet specifiche = new ModelloSet(tipoRecord);
        try {
            modello = new ModelloN(chiave, tipoRecord, specifiche.getTesta(),
                    specifiche.getModel(chiave.getCodiceStudio(), String.valueOf(chiave.getTipoReddito())),
                    specifiche.getControlli());
        }
        catch (IOException e) {
            MetodiUtili.logEccezioni(e);
        }
    }

    public boolean eseguiControlliDocumento() {
        return modello.eseguiControlliDocumento();
    }

    public Hashtable getCampi() {
        return modello.getCampi();
    }

    public GericoModel getCampo(String codice) {
        return modello.getCampo(codice);
    }

    public ChiaveStudio getChiave() {
        return chiave;
    }

    public Vector getControlliQuadro(String nomeQuadro) {
        return modello.getControlliQuadro(nomeQuadro);
    }

    public Vector getMessaggioErrore() {
        return modello.getMessaggioErrore();
    }

    public StringBuffer getRecordPosizionale() {
        return modello.getRecordPosizionale();
    }

    public boolean leggi(Hashtable campi) {
        return modello.leggi(campi);
    }
}
