/*
 * Lets a DecoratingLabelProvider drive a column viewer by exposing it through the
 * CellLabelProvider API as well as ILabelProvider. Listener registration, disposal, label-property
 * checks, text and image are passed straight to the wrapped provider. On each cell update the
 * delegate's decoration is computed into a ViewerLabel and copied onto the cell. Tooltip questions
 * go to the provider inside the decorator when that one is itself a CellLabelProvider, otherwise
 * to the inherited defaults.
 */
package de.vw.exam.client.common.ui.provider;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerLabel;
import org.eclipse.swt.graphics.Image;

/**
 * This is a label provider that adapts a DecoratingLabelProvider to the CellLabelProvider API. <br/>
 * <br/>
 *
 */
public class DecoratingCellLabelProvider extends CellLabelProvider implements ILabelProvider {

    /**
     * Wrapped provider that receives all forwarded calls; listeners added through this adapter are
     * registered on it, not on this object.
     */
    private DecoratingLabelProvider delegate;

    public DecoratingCellLabelProvider(DecoratingLabelProvider delegate) {
        this.delegate = delegate;
    }

    /**
     * @see org.eclipse.jface.viewers.BaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    @Override
    public void addListener(ILabelProviderListener listener) {
        delegate.addListener(listener);
    }

    /**
     * @see org.eclipse.jface.viewers.BaseLabelProvider#dispose()
     */
    @Override
    public void dispose() {
        delegate.dispose();
    }

    /**
     * @see org.eclipse.jface.viewers.BaseLabelProvider#isLabelProperty(java.lang.Object,
     *      java.lang.String)
     */
    @Override
    public boolean isLabelProperty(Object element, String property) {
        return delegate.isLabelProperty(element, property);
    }

    /**
     * @see org.eclipse.jface.viewers.BaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
     */
    @Override
    public void removeListener(ILabelProviderListener listener) {
        delegate.removeListener(listener);
    }

    @Override
    public void update(ViewerCell cell) {
        // Seeded with the cell's current text and image so that updateLabel marks only the values
        // the decorator actually changes.
        ViewerLabel viewerLabel = new ViewerLabel(cell.getText(), cell.getImage());
        delegate.updateLabel(viewerLabel, cell.getElement());

        // Only changed values are written back, so a cell keeps its existing text, image or font
        // when the decorator produced nothing new.
        if (viewerLabel.hasNewText()) {
            cell.setText(viewerLabel.getText());
        }
        if (viewerLabel.hasNewImage()) {
            cell.setImage(viewerLabel.getImage());
        }
        if (viewerLabel.hasNewFont()) {
            cell.setFont(viewerLabel.getFont());
        }
        // The background is not part of the ViewerLabel exchange, so it is taken from the delegate
        // and set on every update whether or not it changed.
        cell.setBackground(delegate.getBackground(cell.getElement()));
    }

    /**
     * Returns the {@link CellLabelProvider} for the delegated {@link ILabelProvider}
     */
    private CellLabelProvider getDelegatedCellLabelProvider() {
        // Yields the inner provider the decorator wraps when it is a CellLabelProvider, or null,
        // in which case both tooltip methods fall back to the inherited behaviour.
        ILabelProvider delegatedLblProvider = delegate.getLabelProvider();
        if (delegatedLblProvider instanceof CellLabelProvider) {
            return (CellLabelProvider) delegatedLblProvider;
        }
        return null;
    }

    @Override
    public String getToolTipText(Object element) {
        CellLabelProvider cellLblProvider = getDelegatedCellLabelProvider();
        if (cellLblProvider != null) {
            return cellLblProvider.getToolTipText(element);
        }
        return super.getToolTipText(element);
    }

    @Override
    public boolean useNativeToolTip(Object element) {
        CellLabelProvider cellLblProvider = getDelegatedCellLabelProvider();
        if (cellLblProvider != null) {
            return cellLblProvider.useNativeToolTip(element);
        }
        return super.useNativeToolTip(element);
    }

    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
     */
    @Override
    public Image getImage(Object element) {
        return delegate.getImage(element);
    }

    /**
     * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
     */
    @Override
    public String getText(Object element) {
        return delegate.getText(element);
    }

}
