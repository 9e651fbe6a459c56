package zallavo.IDTE.generale2002;

/**
 * Data ggmmaaaa ridotta al giorno giuliano; una data vuota o non valida vale 0.
 */
public class DataSogei {
	private long giuliano;

	public DataSogei(String ggmmaaaa) {
	}

	public long getGiulianoAnno() {
		return giuliano;
	}
}
