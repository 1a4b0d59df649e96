package esac.archive.absi.interfaces.cl.uiskeleton.model;

import esac.archive.absi.interfaces.cl.uiskeleton.controller.UIConfig;
import esac.archive.absi.modules.common.resultbean.PaginationRB;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 *
 * The Model of the result set pagination.
 * 
 */
public class PaginationModel
    extends AbstractModel {

	private static final long serialVersionUID = -8485134598069140707L;

	public static final String NUMBER_OF_PAGES = "numberOfPages";

    public static final String PAGE_NUMBER = "pageNumber";

    public static final String PAGE_SIZE = "pageSize";

    public static final String PAGINATION_RB = "paginationRB";

    public static final String ERROR_MSG = "errorMsg";

    private String pageNumber;                  // This is a String instead of an Integer

    private Integer numberOfPages;

    private String pageSize;                    // This is a String instead of an Integer

    private PaginationRB paginationRB;

    private String errorMsg;
    
    public static final String[] PAGINATION_SIZE_COMBO = UIConfig.INSTANCE.getResultPanelPageSizes();

    /**
     * Constructor.
     */
    public PaginationModel() {
        this.initListeners();
    }

    /* *********************************************************************
     * ********************* Bean funcionality ****************************
     * ********************************************************************/

    /**
     * @return the pageNumber
     */
    public String getPageNumber() {
        return this.pageNumber;
    }

    /**
     * @param pageNumber
     *            the pageNumber to set
     */
    public void setPageNumber(final String pageNumber) {
        final String old = this.getPageNumber();
        this.pageNumber = pageNumber;
        this.firePropertyChange(PaginationModel.PAGE_NUMBER, old, pageNumber);
    }

    /**
     * @return the numberOfPages
     */
    public Integer getNumberOfPages() {
        return this.numberOfPages;
    }

    /**
     * @param numberOfPages
     *                the numberOfPages to set
     */
    public void setNumberOfPages(final Integer numberOfPages) {
        final Integer old = this.getNumberOfPages();
        this.numberOfPages = numberOfPages;
        this.firePropertyChange(PaginationModel.NUMBER_OF_PAGES, old, numberOfPages);
    }

    /**
     * @return the pageSize
     */
    public String getPageSize() {
        return this.pageSize;
    }

    /**
     * @param pageSize
     *            the pageSize to set
     */
    public void setPageSize(final String pageSize) {
        final String old = this.getPageSize();
        this.pageSize = pageSize;
        this.firePropertyChange(PaginationModel.PAGE_SIZE, old, pageSize);
    }

    /**
     * @return the errorMsg
     */
    public String getErrorMsg() {
        return this.errorMsg;
    }

    /**
     * @param errorMsg
     *            the errorMsg to set
     */
    public void setErrorMsg(final String errorMsg) {
        final String old = this.getErrorMsg();
        this.errorMsg = errorMsg;
        this.firePropertyChange(PaginationModel.ERROR_MSG, old, errorMsg);
    }

    /**
     * @return the paginationRB
     */
    public PaginationRB getPaginationRB() {
        return this.paginationRB;
    }

    /**
     * @param paginationRB
     *                the paginationRB to set
     */
    public void setPaginationRB(final PaginationRB paginationRB) {
        final PaginationRB old = this.getPaginationRB();
        this.paginationRB = paginationRB;
        this.firePropertyChange(PaginationModel.PAGINATION_RB, old, paginationRB);
    }

    /* *********************************************************************
     * ********************* Listener functionality ***********************
     * ********************************************************************/

    /**
     * When the page size changes, or the paginationRB changes, the number of pages is
     * updated.
     */
    private void updateNumberOfPages() {
        if (this.getPaginationRB() != null && this.getPaginationRB().getCountItems() != null) {
            final double pages = Math.ceil(this.getPaginationRB().getCountItems().doubleValue()
                / new Double(this.getPageSize()));

            setNumberOfPages(new Integer(new Double(pages).intValue()));
        }
    }

    /**
     * Init the listeners of the model by adding listener to the Page Size or the paginationRB.
     * When some of these properties changes, the number of pages is consequently updated.
     */
    private void initListeners() {

        this.addPropertyChangeListener(PaginationModel.PAGE_SIZE, new PropertyChangeListener() {

            public void propertyChange(final PropertyChangeEvent evt) {
                updateNumberOfPages();
            }
        });

        this.addPropertyChangeListener(PaginationModel.PAGINATION_RB, new PropertyChangeListener() {

            public void propertyChange(final PropertyChangeEvent evt) {
                updateNumberOfPages();
            }
        });
    }

    /* *********************************************************************
     * ********************* Functionality ********************************
     * ********************************************************************/

    /**
     * set a new Pagination RB
     *
     */
    public void updatePagination() {
        this.setPaginationRB(
            new PaginationRB(Integer.valueOf(this.getPageSize()),
                Integer.valueOf(this.getPageNumber()),
                this.getPaginationRB() == null ? null : this.getPaginationRB().getCountItems()));
    }

    /* *********************************************************************
     * ********************* Reset functionality **************************
     * ********************************************************************/

    /**
     * Reset the paginationModel and put the default parameters.
     */
    public void reset() {
        this.setPageNumber("1");
        this.setPageSize("25");
        this.setPaginationRB(null);
    }
}
